/*
 * Base for timer jobs that can be withdrawn from the shared APMTimer: a subclass reports through
 * isTerminated whether it has already finished, and cancelling unregisters only a job that has
 * not.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;

public abstract class AbstractBackgroundJob extends APMTimerJob {
    protected abstract boolean isTerminated();

    protected void cancelBackgroundJob() {
        if (!isTerminated()) {
            APMTimer.getInstance().unregister(this);
        }
    }

    /**
     * Accepts null and does nothing, so callers can cancel a job reference that was never
     * assigned.
     */
    public static void cancelBackgroundJob(AbstractBackgroundJob abstractBackgroundJob) {
        if (abstractBackgroundJob != null) {
            abstractBackgroundJob.cancelBackgroundJob();
        }
    }
}
