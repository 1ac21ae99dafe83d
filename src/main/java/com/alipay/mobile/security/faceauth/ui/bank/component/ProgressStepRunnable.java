/*
 * Runnable, posted by a progress tick, that copies the pattern's progressStep value into the
 * progress bar.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class ProgressStepRunnable implements Runnable {
  final ProgressRunnable parent;

  ProgressStepRunnable(ProgressRunnable progressRunnable) {
    this.parent = progressRunnable;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // progressStep is read when this runs, not when it was posted, so it reflects the advance made
    // right after posting.
    this.parent.pattern.mProgressBar.setProgress(this.parent.pattern.progressStep);
  }
}
