/*
 * Connect timer of the long link itself rather than of any one link. reset arms it for either the
 * TCP connect or the handshake timeout, and expiry posts a LinkTmrEvent recording which phase was
 * armed.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$LinkTmr extends AmnetLongLink$Timer
{
  private Configuration$TimeOut valTm;
  private boolean conn;
  final AmnetLongLink longLink;

  public AmnetLongLink$LinkTmr(AmnetLongLink longLink)
  {
    super(longLink, "connect");
    this.longLink = longLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  public boolean reset(boolean handshake)
  {
    this.valTm = this.longLink.getTimeOutCfg();
    // conn is true for a TCP connect and false for a handshake; LinkTmrEvent reads it as its tcp
    // flag.
    this.conn = (!handshake);
    return begin(AmnetUtil.sToMs(handshake ? this.valTm.handshake : this.valTm.connect), null);
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.longLink.owner.handler.post(new AmnetLongLink$LinkTmrEvent(this.longLink, identification, this.conn));
  }
}
