/*
 * On each time tick, asks the client auto-event handler to record the alive foreground timespan,
 * skipping any tick that comes less than thirty seconds after the last recording.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.monitor.handlers.ClientAutoEventHandler;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.concurrent.TimeUnit;

public class MainProcessAlive implements TianyanMonitorDelegator.TimeTickTriggerDelegate {

    public static final String TAG = "MainProcessAlive";

    private Context mContext;

    private static final long ALIVE_MIN_INTERVAL = TimeUnit.SECONDS.toMillis(30);

    /**
     * Wall-clock time of the last recording in milliseconds; it starts at 0, so the first tick
     * records.
     */
    private long mAliveTime;

    public MainProcessAlive(Context context) {
        mContext = context;
    }

    @Override
    public Object onTimeTickTrigger(String name, Context ctx, long timestamp) {
        long curTime = System.currentTimeMillis();
        if (curTime - mAliveTime >= ALIVE_MIN_INTERVAL) {
            mAliveTime = curTime;
            ClientAutoEventHandler.getInstance().recordAliveForegroundTimespan(false);
        }
        return null;
    }
}
