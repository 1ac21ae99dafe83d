package com.alipay.android.phone.mobilesdk.apm.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A job that APMTimer runs once or periodically on its worker thread.
 */
public abstract class APMTimerJob implements Runnable {
    protected static final String TAG = "APMTimerJob";

    protected abstract void doJob();

    @Override
    public final void run() {
        try {
            doJob();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, getClass().getName(), t);
        }
    }
}
