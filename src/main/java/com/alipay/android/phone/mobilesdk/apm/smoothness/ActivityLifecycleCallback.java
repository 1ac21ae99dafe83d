package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stops the smoothness measuring when an activity pauses; SmoothnessHandler.startSmoothnessWatch
 * starts it again for the next resumed page.
 */
class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final MainLooperMonitor monitor;

    ActivityLifecycleCallback(MainLooperMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        monitor.stopCal();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
