/*
 * Per-link heartbeat-silence timer. update sets the delay in seconds, on arms the timer plus an
 * alarm under id 77271, off cancels both, and expiry posts an HbSilenceTmrEvent to the owner's
 * handler.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$HbSilenceTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;
  private int value = 1;

  public AmnetLongLink$Link$HbSilenceTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "heartbeat-silence");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  public void update(int seconds)
  {
    this.value = seconds;
  }

  public boolean on()
  {
    long ms = AmnetUtil.sToMs(this.value);
    boolean started = begin(ms, this.link);
    // The alarm starts only when begin succeeds, and it gets the same millisecond delay as the
    // timer.
    if (started)
      this.link.longLink.owner.linkage.startAlarmTimer(77271, ms);
    return started;
  }

  public void off()
  {
    // The alarm is cancelled before the timer itself is ended.
    this.link.longLink.owner.linkage.cancelAlarmTimer(77271);
    end();
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$HbSilenceTmrEvent(this.link.longLink, identification));
  }
}
