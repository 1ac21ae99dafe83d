/*
 * Routes monitor broadcasts to ClientMonitorService. Boot completion goes only to the
 * process-alive handler. A package-prefixed command broadcast becomes one service start that
 * copies the caller's action and selected extras. Any other action fans out into four service
 * starts, for traffic and power monitoring, log sync, power degrade and step counting. Each
 * setPackage and startService call has its own guard, so a failure is logged and the later steps
 * still run.
 */
package com.alipay.mobile.logmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.mobilesdk.monitor.handlers.ProcessAliveHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.nortenix.dex2jar0;

public class ClientMonitorWakeupReceiver extends BroadcastReceiver {
    private static final String TAG = "ClientMonitorWakeupReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // A null intent is dropped before logging, since its action is read next.
        if (intent == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "onReceive: " + intent);
        String action = intent.getAction();
        // Boot completion returns early, so it skips the time-tick call and every service start
        // below.
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            ProcessAliveHandler.getInstance().onBootCompleted();
            return;
        }
        // Runs for every non-boot broadcast, before the command and fan-out branches split.
        TianyanLoggingStatus.acceptTimeTicksMadly();
        // The command action carries this app's package name as a prefix, so only commands
        // addressed to this package match.
        if ((context.getPackageName() + ".monitor.command").equals(action)) {
            // The forwarded action, file path, call stack and boot flag all come from the extras;
            // without them the command is logged and dropped.
            if (intent.getExtras() == null) {
                LoggerFactory.getTraceLogger().error(TAG, "action == " + action + ", but extras == null");
                return;
            }
            try {
                Intent intent2 = new Intent(context, ClientMonitorService.class);
                // The caller's "action" extra becomes the service intent's action; if the extra is
                // absent, the action is null.
                intent2.setAction(intent.getStringExtra("action"));
                intent2.putExtra("filePath", intent.getStringExtra("filePath"));
                intent2.putExtra("callStack", intent.getStringExtra("callStack"));
                // getBoolean yields false when the isBoot key is missing.
                intent2.putExtra("isBoot", intent.getExtras().getBoolean("isBoot"));
                try {
                    intent2.setPackage(context.getPackageName());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                context.startService(intent2);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        } else {
            String backgroundStatus = MonitorUtils.getBackgroundStatus("1", "0", "-");
            String intentText = String.valueOf(intent);
            LoggerFactory.getTraceLogger().info(TAG, "onReceive, backgroundStatus: " + backgroundStatus + ", intent: " + intentText);
            // Only broadcasts flagged autoWakeup notify the monitor context; a missing flag counts
            // as false.
            if (intent.getBooleanExtra("autoWakeup", false)) {
                MonitorFactory.getMonitorContext().autoWakeupReceiver();
            }
            // Each of the four starts below builds its own intent with a package-prefixed action
            // and wraps the start in a separate try block, so they run in this order and one
            // failed start does not stop the rest.
            Intent intent3 = new Intent(context, ClientMonitorService.class);
            intent3.setAction(context.getPackageName() + ".monitor.action.MONITOR_TRAFICPOWER");
            try {
                intent3.setPackage(context.getPackageName());
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            try {
                context.startService(intent3);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            Intent intent4 = new Intent(context, ClientMonitorService.class);
            // Uses the same log-sync action as the external receiver, but without the isForce
            // extra.
            intent4.setAction(context.getPackageName() + ".monitor.action.sync.mdaplog");
            try {
                intent4.setPackage(context.getPackageName());
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            try {
                context.startService(intent4);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            Intent intent5 = new Intent(context, ClientMonitorService.class);
            intent5.setAction(context.getPackageName() + ".monitor.action.power.degrade");
            try {
                intent5.setPackage(context.getPackageName());
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            try {
                context.startService(intent5);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            Intent intent6 = new Intent(context, ClientMonitorService.class);
            intent6.setAction(context.getPackageName() + ".monitor.action.TIME_TO_COUNT_STEP");
            try {
                intent6.setPackage(context.getPackageName());
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            try {
                context.startService(intent6);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }
}
