/*
 * Runnable that plays the pattern's translate-out animation on the action prompt view.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class PromptHideRunnable implements Runnable {
  final SimpleFaceDetectPattern pattern;

  PromptHideRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // startAnimation replaces any animation already running on the prompt, such as a translate-in
    // that has not finished.
    this.pattern.mActionPrompt.startAnimation(this.pattern.mAnimTranslateOut);
  }
}
