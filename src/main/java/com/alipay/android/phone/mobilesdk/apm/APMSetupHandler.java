/*
 * Registers the monitoring hooks for the current process once it launches. onProcessLaunch picks
 * one branch by process type (main, push or lite) and then always runs the shared part. Each
 * branch has its own static flag, so its body runs at most once. The main process reports memory
 * and fluency figures through cyclical delegates and starts the UI smoothness logic. The push
 * process reports storage usage, and the lite process only starts the UI logic.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.android.phone.mobilesdk.apm.traffic.TrafficAbuseTrackerTask;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.concurrent.TimeUnit;

public class APMSetupHandler {
    private static final String TAG = "APMSetupHandler";

    /**
     * Every delegate reads this field when it reports, instead of the Context the callback is
     * given.
     */
    private static Context sContext;

    private static boolean isStartLogicInMainProc;
    private static boolean isStartLogicInPushProc;
    private static boolean isStartLogicInLiteProc;
    private static boolean isStartLogicInAllProc;

    public static void onProcessLaunch() {
        // APMUtil.application is set by APMByHostClassLoader.bind just before it calls here. A
        // process that is none of the three types still gets the shared logic.
        sContext = APMUtil.application;

        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            startLogicForMainProcess();
        } else if (LoggerFactory.getProcessInfo().isPushProcess()) {
            startLogicForPushProcess();
        } else if (LoggerFactory.getProcessInfo().isLiteProcess()) {
            startLogicForLiteProcess();
        }

        startLogicForAllProcess();
    }

    private static void startLogicForMainProcess() {
        if (!isStartLogicInMainProc) {
            isStartLogicInMainProc = true;

            // for MEM
            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainMemoryUsage", new TianyanMonitorDelegator.CyclicalReportDelegate() {

                @Override
                public Bundle onCyclicalReport(String eventId, Context context, long windowTime) {
                    return MemoryMonitor.getInstance().getHealthThenReset();
                }
            });

            // for FLUENCY
            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainFluencyUsage", new TianyanMonitorDelegator.CyclicalReportDelegate() {

                @Override
                public Bundle onCyclicalReport(String eventId, Context context, long windowTime) {
                    return SmoothnessHandler.obtainFluencyUsage(sContext);
                }
            });

            startLogicForUIProcess();
        }
    }

    private static void startLogicForPushProcess() {
        if (!isStartLogicInPushProc) {
            isStartLogicInPushProc = true;

            // The callback passes eventId, alivetime and foreground on to SmoothnessHandler, but
            // replaces the supplied context with sContext.
            TianyanMonitorDelegator.putProcessAliveReportDelegate(true, "APMSetupHandler.storageUsageOverview", new TianyanMonitorDelegator.ProcessAliveReportDelegate() {

                @Override
                public Bundle onProcessAliveReport(String eventId, Context context, long alivetime, boolean foreground) {
                    return SmoothnessHandler.onStorageUsageOverview(eventId, sContext, alivetime, foreground);
                }
            });

            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainStorageUsage", new TianyanMonitorDelegator.CyclicalReportDelegate() {

                @Override
                public Bundle onCyclicalReport(String eventId, Context context, long windowTime) {
                    // A new StorageProcessor is created on every report.
                    return new StorageProcessor().getCurrentStorageUsage(sContext);
                }
            });
        }
    }

    private static void startLogicForLiteProcess() {
        if (!isStartLogicInLiteProc) {
            isStartLogicInLiteProc = true;
            startLogicForUIProcess();// do once
        }
    }

    private static void startLogicForAllProcess() {
        if (!isStartLogicInAllProc) {
            isStartLogicInAllProc = true;

            if (!APMUtil.isRelease()) {
            }

            // APM Run
            if (!APMByHostClassLoader.isPostInit()) {
                // This is skipped when setPostInit ran before launch. The values passed are 10000
                // ms and 3600000 ms (10 seconds and 60 minutes), against 1 second and 30 minutes
                // in APMByHostClassLoader.postInit.
                APMTimer.getInstance().register(new TrafficAbuseTrackerTask(sContext), TimeUnit
                        .SECONDS.toMillis(10), TimeUnit.MINUTES.toMillis(60));
            }
        }
    }

    /**
     * Both the main and lite branches call this. It has no flag of its own and relies on their
     * flags to run only once.
     */
    private static void startLogicForUIProcess() {
        SmoothnessHandler.startLogicForUIProcess(sContext);
    }
}
