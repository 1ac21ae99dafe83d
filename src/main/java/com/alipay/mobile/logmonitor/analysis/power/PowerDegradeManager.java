/*
 * Decides whether the app should degrade for power, based on the top battery drain's usage
 * figures, and then carries out that decision. notePowerConsume ORs flag bits into
 * degradeActionFlag, and a later checkPowerDegrade acts on the bits and clears them. Acting can
 * broadcast a wifi-scan degrade action and always kills the main process if one is known. If the
 * CPU bit is absent, it also waits 60 seconds and then ends the current process. One process-wide
 * instance holds the flags, so bits from separate notePowerConsume calls add up until
 * checkPowerDegrade runs.
 */
package com.alipay.mobile.logmonitor.analysis.power;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.logmonitor.util.sensor.SensorDiagnosis;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

public class PowerDegradeManager {
    private Context context;
    final static String TAG = PowerDegradeManager.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * context passed on the first call is kept, and contexts passed later are ignored.
     */
    private static volatile PowerDegradeManager INSTANCE = null;
    private static long POWER_DEGRADE_WIFISCANTIME_LIMIT = (long) 1000000;
    private static long POWER_DEGRADE_SENSORTIME_LIMIT = (long) 3600000;
    private static final float FLOATPOWER_DEGRADE_CPUTIME_PERCENT_LIMIT = 20F;
    private static final float POWER_DEGRADE_MAX_PERCENT_LIMIT = 30F;
    private static final int POWER_DEGRADE_MIN_TOTALPOWER = 50000;

    /**
     * The three flags are distinct bits, so they combine with OR. For example, wifi scan plus CPU
     * gives 1 | 4 = 5.
     */
    private static int DEGRADE_ACTION_POWER_WIFISCAN_FLAG = 1;
    private static int DEGRADE_ACTION_POWER_SENSOR_FLAG = 2;
    private static int DEGRADE_ACTION_POWER_CPUTIME_FLAG = 4;
    private static String DEGRADE_ACTION_POWER_WIFISCAN = ".action.degrade.power.wifiscan";
    /**
     * Accumulated degrade bits. They persist across notePowerConsume calls and are reset to 0 only
     * inside checkPowerDegrade.
     */
    private int degradeActionFlag;

    private PowerDegradeManager(Context context) {
        this.context = context;
    }

    public static PowerDegradeManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PowerDegradeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PowerDegradeManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The wifi and sensor checks need the drain's share to be at least 30. The wifi bit also needs
     * the scan time and the total power value to reach their limits. The CPU bit needs a share of
     * at least 20 and 30 minutes of CPU time. For example, a share of 25 with 40 minutes of CPU
     * sets only bit 4.
     */
    public void notePowerConsume(int UsagePercent, float PercentofTotal, BatterySipper topDBatterySipper) {
        if (topDBatterySipper == null) {
            return;
        }

        if (PercentofTotal >= POWER_DEGRADE_MAX_PERCENT_LIMIT) {
            if (topDBatterySipper.wifiscanningTime >= POWER_DEGRADE_WIFISCANTIME_LIMIT
                    && topDBatterySipper.value >= POWER_DEGRADE_MIN_TOTALPOWER) {
                degradeActionFlag = degradeActionFlag | DEGRADE_ACTION_POWER_WIFISCAN_FLAG;
            }
            if (topDBatterySipper.sensorTime >= POWER_DEGRADE_SENSORTIME_LIMIT) {
                degradeActionFlag = degradeActionFlag | DEGRADE_ACTION_POWER_SENSOR_FLAG;
                // When the sensor bit is set, sensor diagnostics run right away instead of waiting
                // for checkPowerDegrade.
                processSensorUsageInfo();
            }

        }

        if (PercentofTotal >= FLOATPOWER_DEGRADE_CPUTIME_PERCENT_LIMIT
                && topDBatterySipper.cpuTime >= TimeUnit.MINUTES.toMillis(30)) {
            degradeActionFlag = degradeActionFlag | DEGRADE_ACTION_POWER_CPUTIME_FLAG;
        }

        // The logged flag includes bits left over from earlier calls, not only the bits this call
        // set.
        if (degradeActionFlag > 0) {
            String message = "degradeActionFlag is " + degradeActionFlag
                    + " caused by " + topDBatterySipper;
            LoggerFactory.getTraceLogger().warn(TAG, message);
            LoggerFactory.getMonitorLogger().footprint(TAG, message, null, null, null, null);
        }
    }

    public void checkPowerDegrade() {
        // The whole check holds the instance lock, including the 60-second sleep below.
        synchronized (this) {
            if (degradeActionFlag <= 0) {
                return;
            }

            LoggerFactory.getTraceLogger().warn(TAG, "checkPowerDegrade:" + degradeActionFlag);
            // If the app is not being monitored in the background, pending bits are dropped
            // without action, so the next round starts from zero.
            if (!TianyanLoggingStatus.isMonitorBackground()) {
                degradeActionFlag = 0;
                LoggerFactory.getTraceLogger().warn(TAG, "isBackgroundRunning:false");
                return;
            }

            // Only the CPU bit spares the current process. A flag of 1, 2 or 3 kills it after the
            // delay. A flag of 4 or higher kills only the main process, and does so at once.
            boolean needKill = (degradeActionFlag & DEGRADE_ACTION_POWER_CPUTIME_FLAG) == 0;

            if ((degradeActionFlag & DEGRADE_ACTION_POWER_WIFISCAN_FLAG) != 0) {
                Intent intent = new Intent();
                intent.setAction(context.getPackageName() + DEGRADE_ACTION_POWER_WIFISCAN);
                this.context.sendBroadcast(intent);
            }

            // Cleared before acting, so the process that survives in the CPU case does not act on
            // the same bits again.
            degradeActionFlag = 0;
            if (needKill) {
                try {
                    // Because goodbyeWorld sits in finally, an interrupted or failed sleep still
                    // leads to the kill.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(60));
                } catch (Exception e) {
                } finally {
                    goodbyeWorld(needKill);
                }
            } else {
                goodbyeWorld(needKill);
            }
        }
    }

    private void processSensorUsageInfo() {
        SensorDiagnosis sensorDiagnosis = new SensorDiagnosis();
        // The sensor event listeners are logged first. The dump broadcast is sent only when
        // isWalletProcessRuning reports the process is running.
        sensorDiagnosis.logSensorEventListeners(this.context);
        if (LoggingUtil.isWalletProcessRuning(this.context)) {
            Intent intent = new Intent("monitor.action.dump.sensor");
            try {
                // If setPackage throws, the error is swallowed and the intent is still broadcast,
                // just without a package restriction.
                intent.setPackage(this.context.getPackageName());
            } catch (Throwable t) {
            }
            this.context.sendBroadcast(intent);
        } else {
            LoggerFactory.getTraceLogger().info(TAG, " Wallet process in not runnning.");
        }
    }

    /**
     * Kills the main process and, if requested, the current process as well.
     */
    private void goodbyeWorld(boolean needKill) {
        // A main process id of 0 or below means no main process is known, so that kill is skipped.
        int mainProcId = LoggerFactory.getProcessInfo().getMainProcessId();

        //结束主进程
        if (mainProcId > 0) {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "BACK_EXIT_APP", "10000000", null);
            try {
                Process.killProcess(mainProcId);
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
        if (needKill) {
            LoggerFactory.getTraceLogger().warn(TAG, "killProcess now !");
            // Both log buffers are flushed before this process kills itself, so pending entries
            // are written. System.exit runs only if killProcess returns.
            LoggerFactory.getLogContext().flush(true);
            LoggerFactory.getLogContext().flush("applog", true);
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
