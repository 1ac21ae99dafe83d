/*
 * Forwards an intelligent-silence timer expiry to the long link's current link by passing along
 * this event's identification. When no link is current, the event is dropped without effect.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$IhSilenceTmrEvent extends AmnetObj$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$IhSilenceTmrEvent(AmnetLongLink longLink, long identification)
  {
    super(identification);
    this.longLink = longLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    if (this.longLink.current != null)
      this.longLink.current.treatIhSilence(identification());
  }
}
