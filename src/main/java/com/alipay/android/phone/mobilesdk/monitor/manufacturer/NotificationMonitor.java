/*
 * Reports notification-related state for the process-alive callback. It adds an option value read
 * through ManufacturerUtils with a fixed flag. It also adds a list of the apps that are enabled as
 * notification listeners, read from the secure settings key for enabled listeners.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

public class NotificationMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {
    public static final String TAG = "NotificationMonitor";

    /**
     * Passed to ManufacturerUtils.getOptionValue to select which option value is reported under
     * notificationState.
     */
    public static final int NOTIFICATION_STATE_FLAG = 11;
    private static final String NOTIFICATION_STATE = "notificationState";
    private static final String NOTIFICATION_LISTENER_APPS = "notificationApps";
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    /**
     * Returns null below Android 4.4 and "" when the setting is empty. Otherwise it returns
     * "label|flattenedComponent#" for each resolvable listener, concatenated in setting order.
     * Entries that do not unflatten, or whose package lookup fails, are skipped, and the failures
     * are logged.
     */
    private String getNotificationListenerApp(Context context) {
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //version less than 4.4, notification not be controlled
            return null;
        } else {
            String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
            if (!TextUtils.isEmpty(enabledNotificationListeners)) {
                // The setting holds colon-separated flattened component names, for example
                // "pkg.a/.Svc:pkg.b/.Svc", which gives two entries.
                final String[] list = enabledNotificationListeners.split(":");
                for (int i = 0; i < list.length; i++) {
                    final ComponentName componentName = ComponentName.unflattenFromString(list[i]);
                    if (componentName != null) {
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(componentName.getPackageName(), PackageManager.GET_META_DATA);
                            String appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
                            sb.append(appLabel).append("|").append(list[i]).append("#");
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().error(TAG, t);
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    @Override
    public Bundle onProcessAliveReport(String localProcessName, Context context, long isMainProcess, boolean isHasTianyanAlive) {
        LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport");
        Bundle result = new Bundle();
        result.putString(NOTIFICATION_STATE, String.valueOf(ManufacturerUtils.getOptionValue(context, NOTIFICATION_STATE_FLAG)));
        // This value may be null on older releases, and the key is then stored with a null value.
        result.putString(NOTIFICATION_LISTENER_APPS, getNotificationListenerApp(context));

        return result;
    }
}
