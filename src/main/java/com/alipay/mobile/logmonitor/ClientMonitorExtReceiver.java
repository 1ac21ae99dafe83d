/*
 * On any broadcast, logs the intent and asks this app's ClientMonitorService to run the forced
 * log-sync action; a failure to start it is logged and not rethrown.
 */
package com.alipay.mobile.logmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.nortenix.dex2jar0;

public class ClientMonitorExtReceiver extends BroadcastReceiver {
    private static final String TAG = "ClientMonitorExtReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        LoggerFactory.getTraceLogger().info(TAG, "onReceive: " + intent);
        try {
            Intent serviceIntent = new Intent();
            // The service is named by a class-name string resolved within this app's package.
            serviceIntent.setClassName(context, "com.alipay.mobile.logmonitor.ClientMonitorService");
            serviceIntent.setAction(context.getPackageName() + ".monitor.action.sync.mdaplog");
            serviceIntent.putExtra("isForce", true);
            try {
                // Limiting the intent to this package keeps it from resolving to another app; a
                // failure here is ignored so the start still happens.
                serviceIntent.setPackage(context.getPackageName());
            } catch (Throwable e) {
            }
            context.startService(serviceIntent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "start monitor service failed: " + e);
        }
    }
}
