/*
 * Tracks how long this process and the device have stayed alive, and reports those totals together
 * with the foreground timespan. onProcessLaunch must run first, because it chooses the device key
 * from a reboot base time. Time ticks, at most once per thirty seconds, add the elapsed time to a
 * running process total and stamp the current time under that device key. A report sums every
 * stored device key as its last stamp minus its base time. On reset, it clears this monitor's own
 * preference file and rebases the device key on the current time.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.monitor.handlers.ClientAutoEventHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * e.g. 设备和进程存活时间，前台耗时
 */
public class ProcessAliveMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate,
    TianyanMonitorDelegator.TimeTickTriggerDelegate {

  public static final String TAG = "ProcessAliveMonitor";

  /**
   * The preference file name includes the process tag, so each process keeps its own totals.
   */
  private static final String SP_FILE_NAME = LoggerFactory.getProcessInfo().getProcessTag()
      + "_ProcessAliveMonitor";

  private static final long ALIVE_MIN_INTERVAL = TimeUnit.SECONDS.toMillis(30);// 保活最小间隔，30s

  private static final String PROCESS_ALIVE_TIME = "processAliveTime";

  private static final String DEVICE_ALIVE_TIME = "deviceAliveTime";

  private Context mContext;

  private long mProcessAliveTimestamp;

  /**
   * Key in the shared monitor cache that holds the base time for device alive keys, kept
   * separately for each process alias.
   */
  private String mLogicRebootTimeKey;

  /**
   * Formed as DEVICE_ALIVE_TIME followed by a base time in milliseconds; set by onProcessLaunch or
   * by a reset.
   */
  private String mDeviceAliveTimeKey;

  public ProcessAliveMonitor(Context context) {

    String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();

    mContext = context;

    mLogicRebootTimeKey = "deviceLogicRebootTime_" + processAlias;
  }

  // 进程启动时
  public void onProcessLaunch() {

    // 基于设备逻辑重启时间，计算存活时间
    // 配合SP存储实现，即使APP退出了也能在有效时间内计算存活时间

    long logicRebootTime = MonitorSPCache.getInstance().getLong(mLogicRebootTimeKey, 0);

    // If the stored base is older than the exact time of the current reboot, the device has
    // rebooted since, so the fuzzy reboot time becomes the base. This new base is not written to
    // the cache here; only a reset writes that key.
    if (logicRebootTime < MonitorFactory.getTimestampInfo().getDeviceCurrentRebootExactTime()) {
      logicRebootTime = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootFuzzyTime();
    }

    mDeviceAliveTimeKey = DEVICE_ALIVE_TIME + logicRebootTime;

    updateDeviceAliveTime();
  }

  @Override
  public Bundle onProcessAliveReport(String name, Context ctx, long timestamp,
      boolean isResetData) {

    LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport");

    Bundle bundle = new Bundle();

    SharedPreferences sp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

    Map<String, ?> map = sp.getAll();

    long processAliveTime = sp.getLong(PROCESS_ALIVE_TIME, 0);

    long deviceAliveTime = 0;

    // Each device key carries its base time as a suffix and holds the last stamp as its value, so
    // value minus suffix gives the alive time in that span. For example, base 1000 with value
    // 61000 adds 60000. A suffix that is not a number, or a value that is not a Long, throws and
    // is logged, and only that entry is skipped.
    if (map != null && map.size() > 0) {

      Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();

      for (Map.Entry<String, ?> entry : entrySet) {

        try {

          String key = entry.getKey();

          // The prefix check skips processAliveTime and any other key that is not a device key.
          if (!key.startsWith(DEVICE_ALIVE_TIME)) {
            continue;
          }

          String lastTimeString = key.substring(DEVICE_ALIVE_TIME.length());
          long lastTime = Long.parseLong(lastTimeString);
          long continueTime = (Long) entry.getValue() - lastTime;
          deviceAliveTime += continueTime;

        } catch (Throwable e) {
          LoggerFactory.getTraceLogger().error(TAG, "onProcessAliveReport", e);
        }
      }
    }

    // Runs before the cached "onForegroundTimespan" is read, so whatever it records is included in
    // this report.
    ClientAutoEventHandler.getInstance()
        .recordAliveForegroundTimespan(false);

    long foregroundTimespan = MonitorSPCache.getInstance().getLong(
        "onForegroundTimespan", 0);

    bundle.putString(PROCESS_ALIVE_TIME, String.valueOf(processAliveTime));
    bundle.putString(DEVICE_ALIVE_TIME, String.valueOf(deviceAliveTime));

    bundle.putString("foregroundTime",
        String.valueOf(foregroundTimespan));

    if (isResetData) {

      // The reset clears the process and device totals, zeroes the foreground timespan, and
      // restarts the device span from now. It stores that base in the cache so the next launch
      // picks it up.
      sp.edit().clear().commit();

      MonitorSPCache.getInstance().putLongCommit(
          "onForegroundTimespan", 0);

      long currentTime = System.currentTimeMillis();

      MonitorSPCache.getInstance().putLongCommit(mLogicRebootTimeKey, currentTime);

      mDeviceAliveTimeKey = DEVICE_ALIVE_TIME + currentTime;
    }

    return bundle;
  }

  @Override
  public Object onTimeTickTrigger(String name, Context ctx, long timestamp) {

    boolean isFirst = false;

    // On the first tick, counting starts from the process launch time and the tick records
    // whatever the interval, so the time since launch is included.
    if (mProcessAliveTimestamp == 0) {
      isFirst = true;
      mProcessAliveTimestamp = MonitorFactory.getTimestampInfo()
          .getProcessCurrentLaunchNaturalTime();
    }

    long curTimestamp = System.currentTimeMillis();

    long continueTime = curTimestamp - mProcessAliveTimestamp;

    // Later ticks add elapsed time only once thirty seconds have passed. For example, after a
    // recording, a tick at +20s is skipped and a tick at +40s adds 40000 ms.
    if (isFirst || continueTime >= ALIVE_MIN_INTERVAL) {

      mProcessAliveTimestamp = curTimestamp;

      updateProcessAliveTime(continueTime);
      updateDeviceAliveTime();
    }

    return null;
  }

  private void updateProcessAliveTime(long continueTime) {

    SharedPreferences sp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

    // Reads the stored sum, adds the new span and writes it back; commit writes synchronously.
    long sum = continueTime + sp.getLong(PROCESS_ALIVE_TIME, 0);

    sp.edit().putLong(PROCESS_ALIVE_TIME, sum).commit();
  }

  private void updateDeviceAliveTime() {

    long currentTime = System.currentTimeMillis();

    SharedPreferences sp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

    sp.edit().putLong(mDeviceAliveTimeKey, currentTime).commit();
  }

}
