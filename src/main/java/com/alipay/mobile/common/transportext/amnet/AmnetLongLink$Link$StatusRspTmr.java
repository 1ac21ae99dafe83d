package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$StatusRspTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;
  /**
   * Held by the timer. The posted event carries only the link and the identification.
   */
  AmnetLongLink$StatusRspMsg stRspMsg;

  public AmnetLongLink$Link$StatusRspTmr(AmnetLongLink$Link paramLink, AmnetLongLink$StatusRspMsg paramStatusRspMsg)
  {
    super(paramLink.longLink, "status-rsp-timeout");
    this.link = paramLink;
    this.stRspMsg = paramStatusRspMsg;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long paramLong)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$StatusRspTmrEvent(this.link.longLink, this.link, paramLong));
  }
}
