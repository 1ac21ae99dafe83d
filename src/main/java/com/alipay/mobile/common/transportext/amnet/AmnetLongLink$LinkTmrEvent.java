/*
 * Handles expiry of the long link's connect timer on the owner's handler. A matching event ends
 * the connect and frequent-connection timers and may switch the owner to short links. A TCP
 * timeout is then reported and, with no ready current link, restarts preparation. A handshake
 * timeout is reported and kills the current link with reason 8.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$LinkTmrEvent extends AmnetObj$Event
  implements Runnable
{
  final AmnetLongLink longLink;
  /**
   * True when the timer was armed for the TCP connect, false for the handshake.
   */
  private boolean tcp;

  public AmnetLongLink$LinkTmrEvent(AmnetLongLink longLink, long identification, boolean tcp)
  {
    super(identification);
    this.longLink = longLink;
    this.tcp = tcp;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    // Stale events from an earlier arming are dropped.
    if (identification() == this.longLink.tmrLink.identification())
    {
      this.longLink.tmrLink.end();
      this.longLink.tmrFreqConn.end();
      if (this.longLink.owner.trigger(5, false))
        this.longLink.owner.useShort();
      if (this.tcp)
      {
        this.longLink.reason = 7;
        // current may be null here, in which case a null cid is passed.
        this.longLink.owner.diagnoseInit(this.longLink.current == null ? null : String.valueOf(this.longLink.current.getCid()), null);
        this.longLink.owner.diagnoseUpdate("tcp connecting timeout");
        this.longLink.owner.diagnoseFinal("amnet_event");
        this.longLink.sorry(-1, "TCP connecting.");
        // A ready current link is left alone; otherwise the retry alarm and timer are cleared
        // before prepare starts over.
        if ((this.longLink.current == null) || (!this.longLink.current.getReady()))
        {
          this.longLink.owner.linkage.cancelAlarmTimer(20140225);
          this.longLink.tmrRetry.end();
          this.longLink.actLink = "2";
          this.longLink.prepare();
        }
      }
      else
      {
        this.longLink.owner.diagnoseInit(this.longLink.current == null ? null : String.valueOf(this.longLink.current.getCid()), null);
        this.longLink.owner.diagnoseUpdate("ssl handshaking timeout");
        this.longLink.owner.diagnoseFinal("amnet_event");
        if (this.longLink.current != null)
        {
          this.longLink.panic(this.longLink.current, -1, "SSL handshaking.");
          this.longLink.actLink = "2";
          this.longLink.reason = 8;
          this.longLink.murder(true, true);
        }
      }
    }
  }
}
