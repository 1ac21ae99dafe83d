/*
 * Runs on the owner's handler when the holding timer fires. If the event is still current, it ends
 * both the holding and period timers and resets the flash-connection count to zero.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$HoldingTmrEvent extends AmnetObj$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$HoldingTmrEvent(AmnetLongLink longLink, long identification)
  {
    super(identification);
    this.longLink = longLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    // A stale event whose identification no longer matches the live holding timer does nothing.
    if (identification() == this.longLink.tmrHolding.identification())
    {
      this.longLink.owner.record(1, "-AMNET-TMR-HOLDING", "I'm the timer for measuring flash-connection.");
      this.longLink.tmrHolding.end();
      this.longLink.tmrPeriod.end();
      this.longLink.cntFlash = 0;
    }
  }
}
