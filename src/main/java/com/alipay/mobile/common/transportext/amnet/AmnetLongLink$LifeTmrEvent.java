/*
 * Handles expiry of a link's life timer on the owner's handler. It logs the link's cid, then hands
 * this event's identification to that link's treatLife. No identification check is made here
 * before that call.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$LifeTmrEvent extends AmnetLongLink$Event
  implements Runnable
{
  final AmnetLongLink longLink;

  public AmnetLongLink$LifeTmrEvent(AmnetLongLink longLink, AmnetLongLink$Link link, long identification)
  {
    super(link, identification);
    this.longLink = longLink;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  public void run()
  {
    this.longLink.owner.record(1, "-AMNET-TMR-LONG-LINK_LIFE", "I'm the timer for breaking a long-link. cid=" + whose().getCid());
    whose().treatLife(identification());
  }
}
