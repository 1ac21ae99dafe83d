/*
 * Delayed step posted one second after TipVisibilityTask runs; it calls refreshTipState on the
 * same detect task, but only while that task's views exist.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

final class TipVisibilityDelayTask implements Runnable {
    final TipVisibilityTask tipTask;

    TipVisibilityDelayTask(TipVisibilityTask tipTask) {
        this.tipTask = tipTask;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        if (tipTask.task.views != null) {
            tipTask.task.refreshTipState();
        }
    }
}
