package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$HbIntervalTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;
  private int value = 1;

  public AmnetLongLink$Link$HbIntervalTmr(AmnetLongLink$Link paramLink)
  {
    super(paramLink.longLink, "heartbeat-interval");
    this.link = paramLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  public void update(int paramInt)
  {
    this.value = paramInt;
  }

  /**
   * Delay is value seconds, e.g. 30 gives 30000 ms. Alarm 72224 is armed only when begin succeeds.
   */
  public boolean on(String paramString)
  {
    this.link.longLink.owner.record(1, "-AMNET-HB", new StringBuilder("The ").append(paramString).append(" heartbeat will be sent after ").append(this.value).append(this.value > 1 ? " seconds." : " second.").toString());
    long l = AmnetUtil.sToMs(this.value);
    boolean bool = begin(l, this.link);
    if (bool)
      this.link.longLink.owner.linkage.startAlarmTimer(72224, l);
    return bool;
  }

  /**
   * Cancels the same alarm id armed in on(), so the alarm and the timer stop together.
   */
  public void off()
  {
    this.link.longLink.owner.linkage.cancelAlarmTimer(72224);
    end();
  }

  @Override
  protected void asyncTimeOut(long paramLong)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$HbIntervalTmrEvent(this.link.longLink, paramLong));
  }
}
