package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$IhSilenceTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;

  public AmnetLongLink$Link$IhSilenceTmr(AmnetLongLink$Link paramLink)
  {
    super(paramLink.longLink, "intelligent-silence");
    this.link = paramLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long paramLong)
  {
    // Expiry goes to the owner's handler with this run's identification, for the current link to
    // check.
    this.link.longLink.owner.handler.post(new AmnetLongLink$IhSilenceTmrEvent(this.link.longLink, paramLong));
  }
}
