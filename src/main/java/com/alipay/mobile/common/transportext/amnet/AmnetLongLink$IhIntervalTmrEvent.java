package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$IhIntervalTmrEvent extends AmnetObj$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$IhIntervalTmrEvent(AmnetLongLink paramAmnetLongLink, long paramLong)
  {
    super(paramLong);
    this.longLink = paramAmnetLongLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    // With no current link the tick is dropped. Otherwise the link is given this tick's
    // identification.
    if (this.longLink.current != null)
      this.longLink.current.treatIhInterval(identification());
  }
}
