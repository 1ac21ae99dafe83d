/*
 * Runnable that shows one flash square and starts its animation.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class FlashStartRunnable implements Runnable {
  final SimpleFaceDetectPattern pattern;
  final FlashSquare square;

  FlashStartRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern, FlashSquare flashSquare) {
    this.pattern = simpleFaceDetectPattern;
    this.square = flashSquare;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // 0 is View.VISIBLE, so the square is shown before start() and the animation can be seen from
    // its first frame.
    this.square.setVisibility(0);
    this.square.start();
  }
}
