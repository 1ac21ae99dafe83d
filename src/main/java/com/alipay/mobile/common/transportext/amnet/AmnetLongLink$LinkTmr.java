package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$LinkTmr extends AmnetLongLink$Timer
{
  private Configuration$TimeOut valTm;
  private boolean conn;
  final AmnetLongLink longLink;

  public AmnetLongLink$LinkTmr(AmnetLongLink paramAmnetLongLink)
  {
    super(paramAmnetLongLink, "connect");
    this.longLink = paramAmnetLongLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  /**
   * True times the handshake and false the connect. conn keeps the inverse, which the event reads
   * as its tcp flag.
   */
  public boolean reset(boolean paramBoolean)
  {
    this.valTm = this.longLink.getTimeOutCfg();
    this.conn = (!paramBoolean);
    // Config values are in seconds and are converted to ms here.
    return begin(AmnetUtil.sToMs(paramBoolean ? this.valTm.handshake : this.valTm.connect), null);
  }

  @Override
  protected void asyncTimeOut(long paramLong)
  {
    this.longLink.owner.handler.post(new AmnetLongLink$LinkTmrEvent(this.longLink, paramLong, this.conn));
  }
}
