/*
 * One step of the progress loop: while the bar is below its max minus 2, it posts a
 * ProgressSetRunnable to apply mProgress and calls updateProgress on the pattern.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;

final class ProgressUpdateRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    ProgressUpdateRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The bound stops the loop short of full; for example, with max 100 it stops once progress
        // reaches 98, and ProgressFinishRunnable sets the bar to max.
        if (this.pattern.mProgressBar.getProgress() < this.pattern.mProgressBar.getMax() - 2) {
            this.pattern.mProgressBar.post(new ProgressSetRunnable(this));
            this.pattern.updateProgress();
        }
    }
}
