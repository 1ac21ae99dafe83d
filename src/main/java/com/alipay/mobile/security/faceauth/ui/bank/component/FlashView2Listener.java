/*
 * Animation listener for the pattern's second flash square: it shows the square when an animation
 * starts and hands it back to the pattern's scheduleFlash with 100 ms when the animation ends.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class FlashView2Listener implements FlashSquare.Listener {
  final SimpleFaceDetectPattern pattern;

  FlashView2Listener(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void onAnimationEnd() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Passes the same square back, so each finished animation leads to another scheduling call for
    // it.
    SimpleFaceDetectPattern.scheduleFlash(this.pattern, this.pattern.mFlashView2, 100L);
  }

  @Override
  public final void onAnimationStart() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // 0 is View.VISIBLE.
    this.pattern.mFlashView2.setVisibility(0);
  }
}
