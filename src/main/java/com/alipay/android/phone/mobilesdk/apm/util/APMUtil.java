package com.alipay.android.phone.mobilesdk.apm.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;
import java.util.Map;

/**
 * Shared helpers of the APM monitors; application is set by APMByHostClassLoader.
 */
public class APMUtil {
    public static Application application;

    /** A release build is one that is not debuggable. */
    public static boolean isRelease() {
        return application == null
                || (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static SharedPreferences getAPMSharedPreferences(Context context) {
        return context.getSharedPreferences("apm_shared", Context.MODE_PRIVATE);
    }

    public static void reportAPMIssue(String type, String subType, Throwable throwable, Map<String, String> extra) {
        LoggerFactory.getMonitorLogger().apm(type, subType, throwable, extra);
    }

    public static Debug.MemoryInfo getMemoryInfo(Context context) {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getDalvikHeapAlloc() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /** The class names of this app's top tasks' activities, at most max, joined by separator. */
    public static String getActivityStack(Context context, int max, String separator) {
        StringBuilder builder = new StringBuilder();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        for (int i = 0; tasks != null && i < tasks.size() && i < max; i++) {
            ActivityManager.RecentTaskInfo info = tasks.get(i).getTaskInfo();
            if (info.topActivity == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(info.topActivity.getClassName());
        }
        return builder.toString();
    }
}
