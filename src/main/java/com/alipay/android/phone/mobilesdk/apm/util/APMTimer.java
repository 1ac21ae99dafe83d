package com.alipay.android.phone.mobilesdk.apm.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread for the APM jobs; a job is registered once until it is unregistered or, if
 * it runs once, has run.
 */
public class APMTimer {
    private static APMTimer INSTANCE;
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private final Map<APMTimerJob, ScheduledFuture<?>> jobs = new HashMap<APMTimerJob, ScheduledFuture<?>>();

    public static synchronized APMTimer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new APMTimer();
        }
        return INSTANCE;
    }

    private APMTimer() {
        executor.setRemoveOnCancelPolicy(true);
    }

    public synchronized void register(APMTimerJob job, long delayMillis) {
        unregister(job);
        jobs.put(job, executor.schedule(job, delayMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized void register(APMTimerJob job, long delayMillis, long periodMillis) {
        unregister(job);
        jobs.put(job, executor.scheduleAtFixedRate(job, delayMillis, periodMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized void unregister(APMTimerJob job) {
        ScheduledFuture<?> future = jobs.remove(job);
        if (future != null) {
            future.cancel(false);
        }
    }
}
