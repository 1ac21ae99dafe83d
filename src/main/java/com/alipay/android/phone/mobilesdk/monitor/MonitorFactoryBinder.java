package com.alipay.android.phone.mobilesdk.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.APMByHostClassLoader;
import com.alipay.android.phone.mobilesdk.monitor.handlers.ClientAutoEventHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.FrameworkBackgroundHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.TimeTicksHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerHandler;
import com.alipay.mobile.logmonitor.util.sensor.PedometerMonitor;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.tianyan.mobilesdk.TianyanFactory;

/**
 * Binds the monitor to the application once: starts the APM and Tianyan monitors and binds Tianyan's
 * context; resumed and paused activities go to TrackIntegrator's page tracking, resumed ones also
 * to Tianyan.
 */
public class MonitorFactoryBinder {
    private static Application boundApp;

    public static synchronized void bind(Application app) {
        if (boundApp == app) {
            return;
        }
        boundApp = app;
        LoggerFactory.init(app);
        APMByHostClassLoader.beforeSetupApplication(app);
        TimeTicksHandler.createInstance(app);
        ClientAutoEventHandler.createInstance(app).onProcessLaunch();
        FrameworkBackgroundHandler.createInstance(app);
        PedometerMonitor.createInstance(app).onProcessLaunch();
        TrafficPowerHandler.createInstance(app).onProcessLaunch();
        TianyanFactory.bind(new TianyanContextImpl(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                TrackIntegrator.getInstance().enterActivity(activity);
                TianyanFactory.getTianyanContext().onFrameworkActivityResume(activity.getClass().getName());
            }

            public void onActivityPaused(Activity activity) {
                TrackIntegrator.getInstance().leaveActivity(activity);
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
