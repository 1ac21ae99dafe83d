/*
 * Per-link intelligent-heartbeat silence timer with no delay logic of its own. On expiry it posts
 * an IhSilenceTmrEvent carrying the identification to the owner's handler, which passes it to the
 * current link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$IhSilenceTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;

  public AmnetLongLink$Link$IhSilenceTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "intelligent-silence");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$IhSilenceTmrEvent(this.link.longLink, identification));
  }
}
