/*
 * Runnable that fills the pattern's progress bar to its maximum and then cancels the pending
 * progress runnable on the progress handler.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class ProgressCompleteRunnable implements Runnable {
  final SimpleFaceDetectPattern pattern;

  ProgressCompleteRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.pattern.mProgressBar.setProgress(this.pattern.mProgressBar.getMax());
    // Once the bar is full, removing the pending callbacks keeps later progress ticks from
    // running.
    this.pattern.progressHandler.removeCallbacks(this.pattern.progressRunnable);
  }
}
