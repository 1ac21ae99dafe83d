/*
 * Per-link init-response timer. On expiry it posts an InitRspTmrEvent naming this link and the
 * identification to the owner's handler, where the timeout is checked and, for the current link,
 * acted on.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$InitRspTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;

  public AmnetLongLink$Link$InitRspTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "init-rsp-timeout");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$InitRspTmrEvent(this.link.longLink, this.link, identification));
  }
}
