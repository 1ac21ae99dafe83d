/*
 * Runs a periodic traffic and power report: each call first samples this app's CPU time, then
 * continues only if at least three hours have passed since the last full run. A full run computes
 * a CPU-based battery percentage, traffic byte deltas between two stored snapshots, TrafficMonitor
 * flags, and a top-drain comparison from PowerUsageInfo, then merges all of this into one
 * Performance record that is logged and uploaded. State carries between runs only through
 * MonitorSPCache keys. collectCpuTime must run before analysisCpuBatteryLevel, because the latter
 * reads and then deletes the totals the former accumulates.
 */
package com.alipay.mobile.logmonitor.analysis;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.handlers.PushBindMainHandler;
import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.config.LogConfigUtils;
import com.alipay.mobile.logmonitor.analysis.power.BatterySipper;
import com.alipay.mobile.logmonitor.analysis.power.PowerDegradeManager;
import com.alipay.mobile.logmonitor.analysis.power.PowerUsageInfo;
import com.alipay.mobile.logmonitor.analysis.traffic.TrafficMonitor;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.mobile.logmonitor.util.sensor.PedometerMonitor;
import com.alipay.mobile.logmonitor.util.stacktrace.ThreadDumpHelper;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.tianyan.mobilesdk.CyclicalReportDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton; analysisTraficPower is the only public entry point, and it uses the
 * other methods as helpers.
 */
public class TrafficPowerSipper {
    private static final String TAG = "TrafficPowerSipper";
    private static final String UNIFY_FLAG = "TrafficPowerReport";
    /**
     * Minimum gap between two full reports; lastTraficPowerDump in MonitorSPCache holds the last
     * start time.
     */
    private static final long CYCLICAL_REPORT_DELTA = TimeUnit.HOURS.toMillis(3);
    /**
     * Indexes into the output array filled by readProcFile, which holds only the PROC_OUT_LONG
     * fields in order: minor faults 0, major faults 1, utime 2, stime 3.
     */
    private static final int PROCESS_STAT_UTIME = 2;
    private static final int PROCESS_STAT_STIME = 3;
    
    /**
     * Parse spec for /proc/<pid>/stat: each field ends at a space, the second (process name) is
     * wrapped in parentheses, and four fields are copied out as longs, so the output array must
     * hold four slots.
     */
    private static final int[] PROCESS_STATS_FORMAT = new int[] {
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM|android.os.Process.PROC_PARENS,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM|android.os.Process.PROC_OUT_LONG,   // 10: minor faults
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM|android.os.Process.PROC_OUT_LONG,   // 12: major faults
        android.os.Process.PROC_SPACE_TERM,
        android.os.Process.PROC_SPACE_TERM|android.os.Process.PROC_OUT_LONG,   // 14: utime
        android.os.Process.PROC_SPACE_TERM|android.os.Process.PROC_OUT_LONG    // 15: stime
    };
    
    /**
     * Formats the traffic snapshot start and end stamps as readable strings for the report.
     */
    private SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile TrafficPowerSipper INSTANCE;
    private Context mContext;
    /**
     * Threshold of 10 percent, applied both to the CPU-derived level and to the consumed battery
     * level when deciding on stack dumps and warning records.
     */
    private static final int CPU_WARNING_LEVEL = 10;

    private TrafficPowerSipper(Context context) {
        mContext = context;
    }

    /**
     * Only the context passed on the very first call is kept; contexts passed later are ignored.
     */
    public static TrafficPowerSipper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TrafficPowerSipper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrafficPowerSipper(context);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Steps run in a fixed order: CPU sampling, interval gate, CPU level, traffic delta, traffic
     * flags, power drain, overflow check, then assembly and upload of the Performance record. Each
     * section has its own try block, so a failing section leaves its variables at their defaults
     * (0, -1 or empty) and the later sections still run.
     */
    public void analysisTraficPower(){
        try{
            // A failure while sampling CPU must not block the report, so it is only logged.
            collectCpuTime();
        }catch(Throwable t){
            LoggerFactory.getTraceLogger().error(TAG, UNIFY_FLAG, t);
        }
        
        long lastReportTime = MonitorSPCache.getInstance().getLong("lastTraficPowerDump", 0);
        long current = System.currentTimeMillis();
        // The absolute value also opens the gate when the clock moves back by more than three
        // hours. Example: last run at 10:00 and now 12:00 gives two hours, which is under three,
        // so the method returns.
        long delta = Math.abs(current - lastReportTime);
        if (delta < CYCLICAL_REPORT_DELTA) {
            LoggerFactory.getTraceLogger().info(TAG, UNIFY_FLAG+", return by interval");
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, UNIFY_FLAG+", start");
        // The timestamp is committed before any analysis, so a run that fails or returns early
        // still waits another three hours.
        MonitorSPCache.getInstance().putLongCommit("lastTraficPowerDump", current);

        // CPU消耗
        String startTimeS = "";
        String endTimeS = "";
        // Also clears the accumulated CPU totals, so the next run measures only time collected
        // after this point.
        float clb = analysisCpuBatteryLevel();

        boolean cpuDump = false;
        // cpuDump records that a stack dump has been taken, which keeps the later power checks
        // from dumping a second time in the same run.
        if(clb >= CPU_WARNING_LEVEL) {
            new ThreadDumpHelper(mContext).dumpAllStackTraces(false);
            cpuDump = true;
        }
        
        long wifiUpload = 0;
        long wifiDownload = 0;
        long mobileUpload = 0;
        long mobileDownload = 0;
        long minuteInterval = 0;
        long startTime = 0;
        long endTime = 0;

        long totalDownload = 0;
        long totalUpload = 0;
        
        try {
            // Loads the snapshot saved by the previous run. The current snapshot is then loaded
            // and written back before the subtraction, so the next run will diff against it.
            TrafficConsumeInfo previousInfo = new TrafficConsumeInfo(mContext);
            previousInfo.readFromSP(MonitorSPCache.getInstance().getEntity());
            startTime = previousInfo.getLoadSecondTime();

            // 流量消耗
            startTimeS = mDateTimeFormat.format(new Date(startTime* TrafficConsumeInfo.LOAD_TIME_SCALE));
            LoggerFactory.getTraceLogger().info(TAG, "previous TrafficConsumeInfo: " + previousInfo);
            TrafficConsumeInfo currentInfo = new TrafficConsumeInfo(mContext);
            currentInfo.load(false);
            currentInfo.writeToSP(MonitorSPCache.getInstance().getEditor());
            endTime = currentInfo.getLoadSecondTime();
            
            endTimeS = mDateTimeFormat.format(new Date(endTime* TrafficConsumeInfo.LOAD_TIME_SCALE));
            LoggerFactory.getTraceLogger().info(TAG, "current TrafficConsumeInfo: " + currentInfo);

            // With no earlier snapshot (first run, or cleared storage), traffic counters are reset
            // and the whole method returns. This skips power analysis and the Performance upload
            // for this cycle, although the new snapshot and the report timestamp are already
            // saved.
            if(previousInfo.getLoadSecondTime() <= 0) {
                LoggerFactory.getTraceLogger().info(TAG, UNIFY_FLAG+", return by no last traffic");
                TrafficMonitor.getInstance(mContext).resetTraficConsume("analysisTraficPower.noLastTraffic");
                return;
            }
            // After subtraction, currentInfo holds the byte deltas, and its load time becomes the
            // elapsed seconds between the two snapshots.
            currentInfo.subtraction(previousInfo);
            LoggerFactory.getTraceLogger().info(TAG, "result TrafficConsumeInfo: " + currentInfo);
            wifiUpload = currentInfo.getWifiTxBytes();
            wifiDownload = currentInfo.getWifiRxBytes();
            mobileUpload = currentInfo.getGprsTxBytes();
            mobileDownload = currentInfo.getGprsRxBytes();
            totalUpload = currentInfo.getTotalTxBytes();
            totalDownload = currentInfo.getTotalRxBytes();
            // Whole hours between the snapshots. Example: 10800 s / 3600 = 3, and 3599 s gives 0,
            // which switches off the overflow check further down.
            minuteInterval = currentInfo.getLoadSecondTime() / TimeUnit.HOURS.toSeconds(1) ;
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e);
            // On failure every byte total stays 0 and the interval falls back to 3.
            minuteInterval = 3;
        }


        // 流量异常
        boolean trafficReport = false;
        String desc1 = null;
        boolean trafficOverflow = false;
        String desc2 = null;
        boolean trafficDegrade = false;
        String desc3 = null;
        // Each non-empty description marks its condition. Degrade takes priority over overflow, so
        // at most one DataflowModel is reported here. The finally block resets the incremental
        // traffic counters whether or not these calls succeed.
        try {
            desc1 = TrafficMonitor.getInstance(mContext).getTrafficReportDesc();
            trafficReport = !TextUtils.isEmpty(desc1);
            if (trafficReport) {
                LoggerFactory.getTraceLogger().error(TAG, "report: "+desc1);
            }

            desc2 = TrafficMonitor.getInstance(mContext).getTrafficOverflowDesc();
            trafficOverflow = !TextUtils.isEmpty(desc2);
            if (trafficOverflow) {
                LoggerFactory.getTraceLogger().error(TAG, "overflow: "+desc2);
            }

            desc3 = TrafficMonitor.getInstance(mContext).getTrafficDegradeDesc();
            trafficDegrade = !TextUtils.isEmpty(desc3);
            if (trafficDegrade) {
                LoggerFactory.getTraceLogger().error(TAG, "degrade: "+desc3);
                DataflowModel dFlow = DataflowModel.obtain(DataflowID.SAMPLE_STATS, "degrade", 0, 0, desc3);
                dFlow.report();
            }else if(trafficOverflow){
                DataflowModel dFlow = DataflowModel.obtain(DataflowID.SAMPLE_STATS, "overflow", 0, 0, desc2);
                dFlow.report();
            }

        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            //重置增量流量统计
            TrafficMonitor.getInstance(mContext).resetTraficConsume("analysisTraficPower.normal");
        }


        // 耗电
        long highestDrainPower = -1;
        String highestDrain = null;
        String powerRebootOrLongtime = "";
        String currTimespanHHmmssSSS = "";
        String deltaTimeHHmmssSSSS = "";
        String deltaElapsedHHmmssSSS = "";
        String deltaUptimeHHmmssSSS = "";
        long deltaPower = -1;
        long deltaTimespan = -1;
        long deltaElapsed = -1;
        long deltaUptime = -1;
        float consumeBatteryLevel = -1;
        String batteryUsgeDesc = null;
        int batteryIndex = -1;
        float consumeBatteryLevelReal = -1;
        long lastDrainPower = -1;
        String prevTimespanHHmmssSSS = "";
        boolean hasLastDrain = false;
        try{
            // Triggers fresh power sampling and returns the usage snapshot; see
            // processPowerUsageInfo.
            PowerUsageInfo powerUsageInfo = processPowerUsageInfo(mContext);
            batteryIndex = powerUsageInfo.getIndex();
            consumeBatteryLevelReal = powerUsageInfo.getPercent();
            consumeBatteryLevel = consumeBatteryLevelReal;
            batteryUsgeDesc = powerUsageInfo.getPowerDescript();

            BatterySipper highestPowerSipper = powerUsageInfo.getTargetSipper();
            // PowerDegradeManager receives the undamped level, before the possible reset to -1
            // below.
            PowerDegradeManager.getInstance(mContext).notePowerConsume(batteryIndex, consumeBatteryLevelReal, highestPowerSipper);
            if (highestPowerSipper != null) {
                
                double powerLevel = highestPowerSipper.value;
                // When the top sipper's value, sensor time and wifi-scan time are all under these
                // limits, consumeBatteryLevel becomes -1. That switches off every warning and dump
                // branch that tests it, while the real level is still reported separately.
                if (powerLevel < 100000 && highestPowerSipper.sensorTime < 700000 && highestPowerSipper.wifiscanningTime < 1000000) {
                    consumeBatteryLevel = -1; // 减少费电log
                }
                
                // 大于10%的耗电异常时，dump
                if(consumeBatteryLevel > CPU_WARNING_LEVEL && !cpuDump){
                    // A second dump chance: consumed level over 10, no earlier dump, and a top
                    // sipper CPU time over 20 minutes (1,200,000 when compared in milliseconds).
                    long TWENTY_MINUTES = TimeUnit.MINUTES.toMillis(20);
                    //合计CPU时间大于20分钟,dump stack
                    if(highestPowerSipper.cpuTime > TWENTY_MINUTES){
                        new ThreadDumpHelper(mContext).dumpAllStackTraces(false);
                        cpuDump = true;
                    }
                }
            }
            highestDrain = powerUsageInfo.getTopDrain();
            highestDrainPower =  (long)powerUsageInfo.getTopDrainPower();
            // Wall-clock time and uptime are captured now and stored below, so the next run can
            // measure how much of each passed between the two top-drain readings.
            long currTimespan = powerUsageInfo.getTopDrainTime();
            long currElapsed = System.currentTimeMillis();
            long currUptime = SystemClock.uptimeMillis();

            SharedPreferences.Editor spEditor = MonitorSPCache.getInstance().getEditor();
            // With no named top drain, the stored record is zeroed. The next run then fails the
            // lastDrainPower > 0 test, and no BatteryModel is reported this time.
            if (TextUtils.isEmpty(highestDrain)) {
                spEditor.putString("topDrainName", "");
                spEditor.putLong("topDrainPower", 0);
                spEditor.putLong("topDrainTimespan", 0);
                spEditor.putLong("topDrainElapsed", 0);
                spEditor.putLong("topDrainUptime", 0);
                spEditor.commit();
            } else {
                // The previous values must be read before the editor below overwrites and commits
                // them.
                String lastDrainName = MonitorSPCache.getInstance().getString("topDrainName", "");
                lastDrainPower = MonitorSPCache.getInstance().getLong("topDrainPower", 0);
                long lastTimespan = MonitorSPCache.getInstance().getLong("topDrainTimespan", 0);
                long lastElapsed = MonitorSPCache.getInstance().getLong("topDrainElapsed", 0);
                long lastUptime = MonitorSPCache.getInstance().getLong("topDrainUptime", 0);
                
                // next time
                spEditor.putString("topDrainName", highestDrain);
                // Stores this run's top drain for the next comparison; this is committed before
                // the current record is analysed.
                spEditor.putLong("topDrainPower", highestDrainPower);
                spEditor.putLong("topDrainTimespan", currTimespan);
                spEditor.putLong("topDrainElapsed", currElapsed);
                spEditor.putLong("topDrainUptime", currUptime);
                spEditor.commit();

                BatteryModel battery = null;
                // The reboot flag selects which clock delta is reported as deltaStandard: uptime
                // excludes deep sleep, and the wall-clock delta is used after a recent reboot.
                boolean deviceReboot = MonitorFactory.getTimestampInfo().isDeviceRebootRecently();
                // A delta is taken only when the same component tops the list twice in a row and
                // every stored value is positive, meaning a real earlier record exists.
                if (highestDrain.equals(lastDrainName) && lastDrainPower > 0 && lastTimespan > 0 && lastElapsed > 0 && lastUptime > 0) {
                    // same drain, and make diff
                    hasLastDrain = true;
                    // Example: stored power 500 and current 800 give deltaPower 300. The time
                    // deltas are plain differences of the stored and current readings.
                    deltaPower = highestDrainPower - lastDrainPower;
                    deltaTimespan = currTimespan - lastTimespan;
                    deltaElapsed = currElapsed - lastElapsed;
                    deltaUptime = currUptime - lastUptime;

                    // 超过10%，录为异常
                    if(consumeBatteryLevel > CPU_WARNING_LEVEL) {
                        // A STATISTIC record is created only for a repeated drain with a consumed
                        // level over 10; every other case falls through to the SAMPLE_STATS record
                        // below.
                        battery = BatteryModel.obtain(BatteryID.STATISTIC, 0, null);
                        battery.power = highestDrainPower;
                        long checkTime;
                        // powerRebootOrLongtime stays an empty string unless this branch runs, and
                        // that empty value is also what gets reported as deviceReboot.
                        if (deviceReboot) {
                            powerRebootOrLongtime = "1";
                            checkTime = deltaElapsed;
                        } else {
                            powerRebootOrLongtime = "0";
                            checkTime = deltaUptime;
                        }
                        battery.putParam("warnName", "longTimeCost");
                        battery.putParam("warnVal", highestDrain);

                        battery.putParam("deltaTimespan", String.valueOf(deltaTimespan));
                        battery.putParam("deltaStandard", String.valueOf(checkTime));
                    }
                }

                // Covers a new top drain, a missing earlier record, and a level of 10 or below.
                if (battery == null) {
                    battery = BatteryModel.obtain(BatteryID.SAMPLE_STATS, 0, highestDrain);
                    battery.power = highestDrainPower;
                }

                // Both record types carry the CPU level, the battery index, the damped and real
                // levels, and the description.
                battery.putParam("cpuLevel", String.valueOf(clb));
                battery.putParam("batteryIndex", String.valueOf(batteryIndex));
                battery.putParam("batteryLevel", String.valueOf(consumeBatteryLevel));
                battery.putParam("realLevel", String.valueOf(consumeBatteryLevelReal));
                battery.putParam("batteryDesc", batteryUsgeDesc);
                
                currTimespanHHmmssSSS = LoggingUtil.formatTimespanToHHmmssSSS(currTimespan);
                
                battery.putParam("deviceReboot", powerRebootOrLongtime);
                battery.putParam("currPower", String.valueOf(highestDrainPower));
                battery.putParam("currTimespan", currTimespanHHmmssSSS);

                // The previous and delta fields are added only when the drain matched the stored
                // one. The formatted strings are kept in locals so the Performance record can
                // reuse them.
                if (hasLastDrain) {
                    prevTimespanHHmmssSSS = LoggingUtil.formatTimespanToHHmmssSSS(lastTimespan);
                    deltaTimeHHmmssSSSS = LoggingUtil.formatTimespanToHHmmssSSS(deltaTimespan);
                    deltaElapsedHHmmssSSS = LoggingUtil.formatTimespanToHHmmssSSS(deltaElapsed);
                    deltaUptimeHHmmssSSS = LoggingUtil.formatTimespanToHHmmssSSS(deltaUptime);

                    battery.putParam("prevPower", String.valueOf(lastDrainPower));
                    battery.putParam("prevTimespan", prevTimespanHHmmssSSS);
                    battery.putParam("deltaPower", String.valueOf(deltaPower));
                    battery.putParam("deltaTimespanS", deltaTimeHHmmssSSSS);
                    battery.putParam("deltaElapsed", deltaElapsedHHmmssSSS);
                    battery.putParam("deltaUptime", deltaUptimeHHmmssSSS);
                }

                battery.report();

                // Third dump chance, used only when the top drain is named "cpu" and neither
                // earlier check has dumped.
                if (consumeBatteryLevel > CPU_WARNING_LEVEL && !cpuDump && "cpu".equals(highestDrain)) {
                    new ThreadDumpHelper(mContext).dumpAllStackTraces(false);
                }
            }
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // Byte totals are divided by 1000 and compared with TrafficMonitor's per-hour limits
        // multiplied by the hours covered. Example: an interval of 3, a download limit of 10000
        // and 40,000,000 bytes downloaded give 40000 > 30000, so this reports total_overflow and
        // forces trafficOverflow true.
        if (minuteInterval > 0
                && (totalDownload/1000 > TrafficMonitor.getInstance(mContext).getDownloadOverflowSize() * minuteInterval
                || totalUpload/1000 > TrafficMonitor.getInstance(mContext).getUploadOverflowSize() * minuteInterval
                || (totalDownload + totalUpload)/1000 > TrafficMonitor.getInstance(mContext).getTotalOverflowSize() * minuteInterval)) {
            DataflowModel dFlow = DataflowModel.obtain(DataflowID.SAMPLE_STATS, "total_overflow", totalUpload, totalDownload, "interval:"+minuteInterval);
            dFlow.report();
            trafficOverflow = true;
        }
        // Collects everything computed above, plus device properties, into one monitor point.
        // Sections that failed contribute their default values.
        Performance performance = new Performance();
        performance.setSubType(UNIFY_FLAG);
        String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
        String manufacturer = LoggerFactory.getDeviceProperty().getManufacturer();
        String model = LoggerFactory.getDeviceProperty().getBrandName();
        String displayId = LoggerFactory.getDeviceProperty().getDisplayID();
        String phoneFinger = LoggerFactory.getDeviceProperty().getFingerPrint();
        performance.addExtParam("romVersion", romVersion);
        performance.addExtParam("manufacturer", manufacturer);
        performance.addExtParam("phoneBrand", model);
        performance.addExtParam("displayId", displayId);
        performance.addExtParam("phoneFinger", phoneFinger);
        performance.addExtParam("cpuTemp", Integer.toString(MonitorUtils.getCpuTemperature()));
        
        performance.addExtParam("startTime", Long.toString(startTime));
        performance.addExtParam("endTime", Long.toString(endTime));
        performance.addExtParam("startTimeS", startTimeS);
        performance.addExtParam("endTimeS", endTimeS);
        performance.addExtParam("wifiUploadSize", Long.toString(wifiUpload));
        performance.addExtParam("wifiDownloadSize", Long.toString(wifiDownload));
        performance.addExtParam("mobileUploadSize", Long.toString(mobileUpload));
        performance.addExtParam("mobileDownloadSize", Long.toString(mobileDownload));
        performance.addExtParam("totalUploadSize", Long.toString(totalUpload));
        performance.addExtParam("totalDownloadSize", Long.toString(totalDownload));
        performance.addExtParam("trafficInterval", Long.toString(minuteInterval));
        performance.addExtParam("totalSize", Long.toString(totalUpload + totalDownload));

        performance.addExtParam("cpuBatteryLevel", Float.toString(clb));
        performance.addExtParam("consumeBatteryIndex", Integer.toString(batteryIndex));
        performance.addExtParam("consumeBatteryLevel", Float.toString(consumeBatteryLevel));
        performance.addExtParam("consumeBatteryLevelReal", Float.toString(consumeBatteryLevelReal));
        performance.addExtParam("batteryDesc", batteryUsgeDesc);
        performance.addExtParam("highestDrain", highestDrain);
        performance.addExtParam("highestDrainPower", Long.toString(highestDrainPower));

        performance.addExtParam("trafficReport", Boolean.toString(trafficReport));
        performance.addExtParam("trafficReportDesc", desc1);
        performance.addExtParam("trafficOverflow", Boolean.toString(trafficOverflow));
        performance.addExtParam("trafficOverflowDesc", desc2);
        performance.addExtParam("trafficDegrade", Boolean.toString(trafficDegrade));
        performance.addExtParam("trafficDegradeDesc", desc3);
        
        // Reboot and timespan fields are meaningful only when a top drain was found; the previous
        // and delta fields also need a matching earlier record.
        if (!TextUtils.isEmpty(highestDrain)) {
            performance.addExtParam("deviceReboot", powerRebootOrLongtime);
            performance.addExtParam("currTimespan", currTimespanHHmmssSSS);
            if (hasLastDrain) {
                performance.addExtParam("prevPower", String.valueOf(lastDrainPower));
                performance.addExtParam("prevTimespan", prevTimespanHHmmssSSS);
                performance.addExtParam("deltaPower", String.valueOf(deltaPower));
                performance.addExtParam("deltaTimeStr", deltaTimeHHmmssSSSS);
                performance.addExtParam("deltaElapsed", deltaElapsedHHmmssSSS);
                performance.addExtParam("deltaUptime", deltaUptimeHHmmssSSS);
            }
        }

        try {
            // Bundles returned by the cyclical dispatcher and by the main-process handler (below)
            // are flattened into the same Performance parameters. The elapsed delta since the last
            // report is passed to both.
            Map<String, Bundle> outBundleList = CyclicalReportDispatcher.onCyclicalReport(mContext, delta);
            if (outBundleList != null && outBundleList.size() > 0) {
                for (Map.Entry<String, Bundle> entry : outBundleList.entrySet()) {
                    extractExtParamFromBundle(performance, entry.getValue());
                }
            }
            LoggerFactory.getTraceLogger().info(TAG, "obtain by onCyclicalReport (push)");
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "obtain by onCyclicalReport (push)", throwable);
        }

        try {
            List<Bundle> bundles = PushBindMainHandler.getInstance().obtainExtraUsages(delta);
            if (bundles != null && bundles.size() > 0) {
                for (Bundle bundle : bundles) {
                    extractExtParamFromBundle(performance, bundle);
                }
            }
            LoggerFactory.getTraceLogger().info(TAG, "obtain by obtainExtraUsages (main)");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "obtain by obtainExtraUsages (main)", e);
        }

        try {
            // The disconnect happens only after both bundle sources have been read, so
            // obtainExtraUsages runs while the connection is still open.
            PushBindMainHandler.getInstance().disconnect();
            LoggerFactory.getTraceLogger().info(TAG, "disconnect AIDL with main process");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "disconnect AIDL with main process", e);
        }
        // report monitor point
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
        // The performance category is flushed before upload, so the record just written is part of
        // the upload.
        LoggerFactory.getLogContext().flush(LogCategory.CATEGORY_PERFORMANCE, false);
        LoggerFactory.getLogContext().uploadAfterSync(LogCategory.CATEGORY_PERFORMANCE);

        // report pedometerLog
        PedometerMonitor.getInstance().uploadPedometerLog();

        //upload event
        TrafficPowerHandler.getInstance().uploadDataflowAndBatteryLog();

        LogConfigUtils.uploadLeisureLogcategory(false);

        // Writes every parameter to the trace log as one line, prefixed with the report flag.
        StringBuilder buffer = new StringBuilder(UNIFY_FLAG);
        LoggingUtil.fillBufferWithParams(buffer, performance.getExtPramas(), null);
        LoggerFactory.getTraceLogger().info(TAG, buffer.toString());

        LoggerFactory.getTraceLogger().info(TAG, UNIFY_FLAG+", all end.");
    }

    /**
     * Kept in memory only, so a new process starts with 0 and samples on its first call.
     */
    private long lastCpuCollect = 0;

    /**
     * Returns utime plus stime from /proc/<pid>/stat, in clock ticks. It returns 0 when the file
     * cannot be parsed or the sum is not positive.
     */
    private long getCpuTimeForPid(int pid) {
        long[] procStats = new long[4];
        final String statFile = "/proc/" + pid + "/stat";
        long procTime = android.os.Process.readProcFile(statFile, PROCESS_STATS_FORMAT,
                null, procStats, null) ? (procStats[PROCESS_STAT_UTIME] + procStats[PROCESS_STAT_STIME]) : 0;
        if (procTime > 0) {
            return procTime;
        } else {
            return 0;
        }
    }
    
    private void collectCpuTime() {
        // Samples at most once every 15 minutes per process instance; the absolute value also lets
        // a backward clock jump of more than 15 minutes through.
        if (Math.abs(lastCpuCollect - System.currentTimeMillis()) < TimeUnit.MINUTES.toMillis(15)) {
            return;
        }
        lastCpuCollect = System.currentTimeMillis();

        // Blocks the calling thread for one second before sampling.
        SystemClock.sleep(1000);
        long totalTime = 0;

        // Only processes that run under this app's uid are summed.
        int uid =  mContext.getApplicationInfo().uid ;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningAppProcessInfo> info = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : info) {
                if (processInfo == null) {
                    continue;
                }
                
                if(processInfo.uid == uid){
                    // Ticks are multiplied by 0.01, which gives seconds at 100 ticks per second.
                    // The compound assignment casts back to long, dropping the fraction on each
                    // step. Example: 12345 ticks add 123.
                    totalTime += getCpuTimeForPid(processInfo.pid) * 0.01;
                }
            }
            
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "collectCpuTime", e);
        }
        
        // Seconds since boot, including deep sleep; the same unit as the CPU total.
        long currentTime = TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime());

        // A value of -1 means there is no earlier snapshot.
        long lastCpuTime = MonitorSPCache.getInstance().getLong("snapshotCpuTime", -1);
        long lastElapsedTime = MonitorSPCache.getInstance().getLong("snapshotElapseTime", -1);

        // The new snapshot is saved before the checks, so the next call always diffs against this
        // one, even when this call accumulates nothing.
        MonitorSPCache.getInstance().putLongCommit("snapshotCpuTime", totalTime);
        MonitorSPCache.getInstance().putLongCommit("snapshotElapseTime", currentTime);
        
        if (lastCpuTime < 0 || lastElapsedTime < 0) {
            return;
        }

        long deltaCpuTime = totalTime - lastCpuTime;
        long deltaElapsedTime = currentTime - lastElapsedTime;

        // A negative delta happens when the counters restart, for example after a device reboot
        // resets elapsedRealtime or processes restart. That interval is dropped.
        if(deltaCpuTime < 0 || deltaElapsedTime < 0){
            return;
        }

        // Adds this interval to the running totals that analysisCpuBatteryLevel reads and clears
        // at report time.
        long totalCpuTime2 = MonitorSPCache.getInstance().getLong("totalCpuTime", 0);
        long totalElapsedTime = MonitorSPCache.getInstance().getLong("totalElapseTime", 0);

        MonitorSPCache.getInstance().putLongCommit("totalCpuTime", totalCpuTime2+deltaCpuTime);
        MonitorSPCache.getInstance().putLongCommit("totalElapseTime", totalElapsedTime+deltaElapsedTime);

    }

    /**
     * Estimates a percentage as (cpu / elapsed) × 0.64 − 0.1, times 100. Example: 900 s of CPU
     * over 3600 s gives 0.16 − 0.1 = 0.06, so 6. Crossing the 10 threshold needs a CPU ratio of
     * 0.3125 or more, such as 1125 s out of 3600.
     */
    private float analysisCpuBatteryLevel(){
        long totalCpuTime = MonitorSPCache.getInstance().getLong("totalCpuTime", 0);
        long totalElapseTime = MonitorSPCache.getInstance().getLong("totalElapseTime", 0);

        // Deleting the totals makes each report cover only the intervals accumulated since the
        // previous report.
        MonitorSPCache.getInstance().removeCommit("totalCpuTime");
        MonitorSPCache.getInstance().removeCommit("totalElapseTime");

        // 按CPU时间占比估算耗电
        float cpuBatteryLevel = 0f;
        if(totalElapseTime > 0) {
            cpuBatteryLevel = (totalCpuTime + 0.0F)*0.64f/totalElapseTime - 0.1f;
            cpuBatteryLevel = cpuBatteryLevel * 100;//百分比
        }

        // Low usage makes the formula negative, so the result is clamped to 0, as it is when no
        // elapsed time was recorded.
        if(cpuBatteryLevel < 0) cpuBatteryLevel = 0;

        LoggerFactory.getTraceLogger().debug(TAG, "analysisCpuBatteryLevel,totalCpuTime="+totalCpuTime+",totalElapseTime="+totalElapseTime+",cpuBatteryLevel"+cpuBatteryLevel);
        return cpuBatteryLevel;
    }

    /**
     * Copies each non-empty key with its string value. Bundle.getString yields null for entries
     * that are not strings, so those keys are added with a null value.
     */
    private void extractExtParamFromBundle(Performance performance, Bundle bundle) {
        if (performance == null || bundle == null) {
            return;
        }

        Set<String> keys = bundle.keySet();
        if (keys.size() == 0) {
            return;
        }

        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String value = bundle.getString(key);
            performance.addExtParam(key, value);
        }
    }

    /**
     * Writes all thread traces to the log and, if the wallet process is running, broadcasts a
     * request for power collection to this package. It then refreshes a new PowerUsageInfo. A
     * failed refresh is only logged, and the object is returned either way.
     */
    private PowerUsageInfo processPowerUsageInfo(Context context ) {
        String processName = LoggerFactory.getProcessInfo().getProcessName();
        new ThreadDumpHelper(context).logAllThreadsTraces(context, processName);
        //发送广播触发采集耗电数据
        if(LoggingUtil.isWalletProcessRuning(context)){
            Intent intent = new Intent("monitor.action.MONITOR_POWER");
            try {
                // Restricting the broadcast to this package keeps it inside the app; any failure
                // here is swallowed, and the broadcast is still sent.
                intent.setPackage(context.getPackageName());
            }catch (Throwable e){
                //ignore
            }
            context.sendBroadcast(intent);
        }else{
            LoggerFactory.getTraceLogger().info(TAG," Wallet process in not runnning.");
        }

        PowerUsageInfo powerUsageInfo = new PowerUsageInfo(context);
        if(!powerUsageInfo.refresh()){
            LoggerFactory.getTraceLogger().warn(TAG,"powerInfo refresh fail");
        }
        return powerUsageInfo;
    }
}
