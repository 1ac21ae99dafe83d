/*
 * Runnable for one progress tick: while the bar is more than two units below its maximum, it posts
 * a step that updates the bar and then advances the pattern's progress.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class ProgressRunnable implements Runnable {
  final SimpleFaceDetectPattern pattern;

  ProgressRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // For example, with a maximum of 100, a tick acts only while progress is below 98; at 98 or
    // more it does nothing.
    if (this.pattern.mProgressBar.getProgress() < this.pattern.mProgressBar.getMax() - 2) {
      // The step goes onto the bar's message queue, so its setProgress runs later, after
      // advanceProgress below has already returned.
      this.pattern.mProgressBar.post(new ProgressStepRunnable(this));
      this.pattern.advanceProgress();
    }
  }
}
