/*
 * Per-link life timer. On expiry it posts a LifeTmrEvent naming this link and the identification
 * to the owner's handler, which hands it to that link's treatLife.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Link$LifeTmr extends AmnetLongLink$Timer
{
  final AmnetLongLink$Link link;

  public AmnetLongLink$Link$LifeTmr(AmnetLongLink$Link link)
  {
    super(link.longLink, "long-link-life");
    this.link = link;
    // keep a load-time reference to Hack
    Class<Hack> localClass = Hack.class;
  }

  @Override
  protected void asyncTimeOut(long identification)
  {
    this.link.longLink.owner.handler.post(new AmnetLongLink$LifeTmrEvent(this.link.longLink, this.link, identification));
  }
}
