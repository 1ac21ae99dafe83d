/*
 * Completes the pattern's progress bar by setting it to its maximum. It then removes any pending
 * post of mProgressRunnable from mHandler, so that post does not run afterwards.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;

final class ProgressFinishRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    ProgressFinishRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.pattern.mProgressBar.setProgress(this.pattern.mProgressBar.getMax());
        this.pattern.mHandler.removeCallbacks(this.pattern.mProgressRunnable);
    }
}
