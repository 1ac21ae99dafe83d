/*
 * Runnable that stops the tip icon's animation and hides the tip container.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class TipResetRunnable implements Runnable {
  final SimpleFaceDetectPattern pattern;

  TipResetRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.pattern.mActionTipIcon.clearAnimation();
    // 8 is View.GONE, so the container is removed from layout rather than just made invisible.
    this.pattern.mTipContainer.setVisibility(8);
  }
}
