/*
 * Per-link intelligent-heartbeat interval timer with no delay logic of its own. On expiry it posts
 * an IhIntervalTmrEvent carrying the identification to the owner's handler, which passes it to the
 * current link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$IhIntervalTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;

  public AmnetLongLink$Link$IhIntervalTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "intelligent-interval");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$IhIntervalTmrEvent(this.link.longLink, identification));
  }
}
