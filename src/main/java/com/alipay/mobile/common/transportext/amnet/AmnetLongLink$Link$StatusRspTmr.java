/*
 * Per-link status-response timer that keeps the status-response message it was built with in
 * stRspMsg. On expiry it posts a StatusRspTmrEvent to the owner's handler, carrying only the long
 * link, this link and the identification.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$StatusRspTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;
  AmnetLongLink$StatusRspMsg stRspMsg;

  public AmnetLongLink$Link$StatusRspTmr(AmnetLongLink$Link link, AmnetLongLink$StatusRspMsg statusRspMsg)
  {
    super(link.longLink, "status-rsp-timeout");
    this.link = link;
    this.stRspMsg = statusRspMsg;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$StatusRspTmrEvent(this.link.longLink, this.link, identification));
  }
}
