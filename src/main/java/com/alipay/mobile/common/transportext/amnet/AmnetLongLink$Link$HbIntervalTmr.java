/*
 * Per-link heartbeat interval timer. update sets the delay in seconds, on arms the timer plus an
 * alarm, off cancels both, and expiry posts an HbIntervalTmrEvent to the owner's handler.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$HbIntervalTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;
  /**
   * Delay in seconds; it is one until update is called.
   */
  private int value = 1;

  public AmnetLongLink$Link$HbIntervalTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "heartbeat-interval");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  public void update(int seconds)
  {
    this.value = seconds;
  }

  public boolean on(String msg)
  {
    // The unit word follows value: 1 logs "1 second.", while 30 logs "30 seconds.".
    this.link.longLink.owner.record(1, "-AMNET-HB", new StringBuilder("The ").append(msg).append(" heartbeat will be sent after ").append(this.value).append(this.value > 1 ? " seconds." : " second.").toString());
    long ms = AmnetUtil.sToMs(this.value);
    boolean started = begin(ms, this.link);
    if (started)
      this.link.longLink.owner.linkage.startAlarmTimer(72224, ms);
    return started;
  }

  public void off()
  {
    this.link.longLink.owner.linkage.cancelAlarmTimer(72224);
    end();
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$HbIntervalTmrEvent(this.link.longLink, identification));
  }
}
