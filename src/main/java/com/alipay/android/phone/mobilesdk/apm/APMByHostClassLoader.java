/*
 * Entry points the host app calls to start performance monitoring. beforeSetupApplication times a
 * one-time bind that stores the Application in APMUtil and, except on Android 5.0.2, starts
 * APMSetupHandler's per-process setup. That setup reads the post-init flag. Calling setPostInit
 * before beforeSetupApplication skips the handler's own traffic-tracker registration, and postInit
 * then registers the tracker with its own timing values.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.traffic.TrafficAbuseTrackerTask;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 启动性能监控器
 * 注意：本类必须在宿主ClassLoader中
 *
 */
public class APMByHostClassLoader {
    private static final String TAG = "APMFactory";
    private static boolean sIsBound = false;

    // Monitoring is disabled on Android 5.0.2
    public final static boolean NEED_NOT_TO_WORK = "5.0.2".equals(Build.VERSION.RELEASE);

    private static boolean isPostInit = false;

    /**
     * A second call only logs an IllegalStateException and changes nothing, so the first
     * Application stays bound.
     */
    private static void bind(Application application) {
        if (sIsBound) {
            LoggerFactory.getTraceLogger().error(TAG, new IllegalStateException("APMFactory.bind repeated"));
        } else {
            sIsBound = true;
            // This must happen before onProcessLaunch, which copies APMUtil.application into its
            // own context field.
            APMUtil.application = application;
            if (!NEED_NOT_TO_WORK) {
                APMSetupHandler.onProcessLaunch();
            }
        }
    }

    private static void startDevForOffline() {
        if (!APMUtil.isRelease()) {
            try {
                Class<?> MonitorManagerClazz = APMByHostClassLoader.class.getClassLoader().loadClass("com.alipay.android.phone.mobilesdk.apmdev.MonitorManager");
                Method startMonitorMethod = MonitorManagerClazz.getDeclaredMethod("startMonitor", Application.class);
                startMonitorMethod.setAccessible(true);
                startMonitorMethod.invoke(null, APMUtil.application);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "startDevForOffline: " + e);
            }
        }
    }

    public static void beforeSetupApplication(Application application) {
        String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
        LoggerFactory.getTraceLogger().info(TAG, "beforeSetupApplication Start, process: " + processAlias);
        long startTime = SystemClock.uptimeMillis();
        bind(application);
        long endTime = SystemClock.uptimeMillis();
        long spendOnCreate = endTime - startTime;
        LoggerFactory.getTraceLogger().info(TAG, "beforeSetupApplication End, spend: " + spendOnCreate);
    }

    public static void afterSetupApplication() {
        // Only writes a log line, at error level.
        LoggerFactory.getTraceLogger().error(TAG, "afterSetupApplication");
    }

    public static boolean isPostInit() {
        return isPostInit;
    }

    public static void setPostInit() {
        isPostInit = true;
    }

    public static void postInit(Application application) {
        // Registers a new TrafficAbuseTrackerTask with 1000 ms and 1800000 ms (1 second and 30
        // minutes). It does not set the post-init flag itself.
        APMTimer.getInstance().register(new TrafficAbuseTrackerTask(application), TimeUnit.SECONDS.toMillis(1),
                TimeUnit.MINUTES.toMillis(30));
    }
}
