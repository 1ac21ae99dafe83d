/*
 * Copies the pattern's mProgress value into its progress bar, reaching the pattern through the
 * ProgressUpdateRunnable that created it. It is posted to the bar, so the write runs on the UI
 * thread.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;

final class ProgressSetRunnable implements Runnable {
    final ProgressUpdateRunnable updateRunnable;

    ProgressSetRunnable(ProgressUpdateRunnable progressUpdateRunnable) {
        this.updateRunnable = progressUpdateRunnable;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.updateRunnable.pattern.mProgressBar.setProgress(this.updateRunnable.pattern.mProgress);
    }
}
