/*
 * Receives framework lifecycle notifications through the TianyanContext interface and passes each
 * one on to monitoring singletons. Activity resume starts the smoothness and ANR watches and tells
 * the memory monitor the user resumed. A user-leave hint stops those watches, uploads pedometer
 * and traffic/battery logs, and marks both background handlers as backgrounded. The stored Context
 * is what the smoothness and ANR watchers receive.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRHandler;
import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.ClientAutoEventHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.FrameworkBackgroundHandler;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerHandler;
import com.alipay.mobile.logmonitor.util.sensor.PedometerMonitor;
import com.alipay.tianyan.mobilesdk.TianyanContext;

public class TianyanContextImpl implements TianyanContext {
    private static final String TAG = "TianyanContext";
    private Context mContext;

    public TianyanContextImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void onPipelineClientStartup() {
    }

    @Override
    public void onFrameworkBroughtToForeground() {
        ClientAutoEventHandler.getInstance().onFrameworkForeground();
        FrameworkBackgroundHandler.getInstance().onFrameworkForeground();
    }

    @Override
    public void onFrameworkActivityUserLeavehint() {
        // These stop the watches that onFrameworkActivityResume starts below, so a leave hint ends
        // the watching begun by the last resume.
        SmoothnessHandler.stopSmoothnessWatch(this.mContext);
        ANRHandler.stopAnrWatch();
        MemoryMonitor.getInstance().onUserLeave();
        PedometerMonitor.getInstance().uploadPedometerLog();
        TrafficPowerHandler.getInstance().uploadDataflowAndBatteryLog();
        // The two background handlers are notified here in the reverse order from
        // onFrameworkBroughtToForeground.
        FrameworkBackgroundHandler.getInstance().onFrameworkBackground();
        ClientAutoEventHandler.getInstance().onFrameworkBackground();
    }

    @Override
    public void onFrameworkActivityResume(final String activityClassName) {
        SmoothnessHandler.startSmoothnessWatch(this.mContext, activityClassName);
        ANRHandler.startAnrWatch(this.mContext);
        MemoryMonitor.getInstance().onUserResume();
    }
}
