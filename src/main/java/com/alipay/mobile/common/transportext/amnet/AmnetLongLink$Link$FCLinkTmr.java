/*
 * Per-link timer for the frequent-connection phase. It is armed for either the TCP connect or the
 * handshake timeout, and on expiry it posts an FCLinkTmrEvent to the owner's handler.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$FCLinkTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;
  private Configuration$TimeOut valTm = new Configuration$TimeOut();
  private boolean conn = false;

  public AmnetLongLink$Link$FCLinkTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "freq-conn-timeout");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  public boolean reset(boolean handshake)
  {
    // The timeout config is reloaded on each reset, so the latest values apply.
    this.valTm = this.link.longLink.getTimeOutCfg();
    // Records which phase was armed; the expiry event carries it as its last argument.
    this.conn = (!handshake);
    // Seconds from the chosen field are converted to milliseconds before arming.
    return begin(AmnetUtil.sToMs(handshake ? this.valTm.handshake : this.valTm.connect), null);
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$FCLinkTmrEvent(this.link.longLink, this.link, identification, this.conn));
  }
}
