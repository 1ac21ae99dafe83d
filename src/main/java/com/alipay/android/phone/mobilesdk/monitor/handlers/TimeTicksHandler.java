/*
 * Throttles tick events so the time-tick dispatcher runs at most once per minute of wall-clock
 * time, passing the elapsed milliseconds since the previous dispatch. createInstance must run
 * before getInstance, which throws otherwise.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alipay.tianyan.mobilesdk.TimeTickTriggerDispatcher;

import java.util.concurrent.TimeUnit;

public class TimeTicksHandler {
    private static final long TRIGGER_INTERVAL = TimeUnit.MINUTES.toMillis(1L);
    private static final String TAG = "TicksTrigger";
    private static TimeTicksHandler INSTANCE;
    private Context mContext;
    private long mMadTickTime;
    
    public static synchronized TimeTicksHandler createInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new TimeTicksHandler(context);
        return INSTANCE;
    }

    public static TimeTicksHandler getInstance() {
        if (INSTANCE == null)
            throw new IllegalStateException("need createInstance befor use");
        return INSTANCE;
    }

    private TimeTicksHandler(Context mContext) {
        this.mContext = mContext;
    }

    public void acceptTicksMadly() {
        long ticksTime = System.currentTimeMillis();
        // The first tick only records a baseline and dispatches nothing.
        if (mMadTickTime == 0) {
            mMadTickTime = ticksTime;
        } else {
            long deltaElasped = 0;
            synchronized (this) {
                // Math.abs counts a backward clock jump as elapsed time; with last 1000 and now
                // 60999 the gap 59999 is under 60000 and returns, while now 61000 dispatches
                // 60000.
                if ((deltaElasped = Math.abs(ticksTime - mMadTickTime)) < TRIGGER_INTERVAL) {
                    return;
                }
                mMadTickTime = ticksTime;
            }
            // Called outside the lock, so a slow dispatch does not hold up other ticks.
            TimeTickTriggerDispatcher.onTimeTickTrigger(mContext, deltaElasped);
        }
    }
}
