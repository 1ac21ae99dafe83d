/*
 * Periodically gathers data from the process-alive report dispatcher and uploads it as performance
 * logs. onProcessLaunch loads the last report time from the shared monitor cache, or sets it to
 * now if none is stored. Each time tick checks whether six hours have passed and, if so, runs the
 * report on a new thread. That thread stores the new report time and sends a once-per-day report
 * when the day index has changed. It then always sends a per-cycle report. Both reports build a
 * Performance holding device details plus one parameter per delegate bundle, then flush and upload
 * the performance category.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.tianyan.mobilesdk.ProcessAliveReportDispatcher;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @desc 主动触发数据上报
 */
public class ProcessDataReporter implements TianyanMonitorDelegator.TimeTickTriggerDelegate {

  public static final String TAG = "ProcessDataReporter";

  private static final String TYPE_PROCESS_DATA_ONLYONCE = "ProcessDataOnlyOnce";

  private static final String TYPE_PROCESS_DATA_MULTIPLY = "ProcessDataMultiply";

  private static final long REPORT_MIN_INTERVAL = TimeUnit.HOURS.toMillis(6);// 上报最小时间间隔，六小时

  private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

  private Context mContext;

  /**
   * Time of the last report in milliseconds; 0 until onProcessLaunch loads it.
   */
  private long mDataReportTime;

  private String mDataReportTimeKey;

  /**
   * Cuts each parameter value to 100 characters for the trace log only; keys pass through
   * unchanged.
   */
  private LoggingUtil.FillBufferHandler mFillBufferHandler = new LoggingUtil.FillBufferHandler() {
    @Override
    public Object handleValue(Object value) {
      if (value == null) {
        return null;
      }
      String valueStr = value.toString();
      return valueStr.length() > 100 ? valueStr.substring(0, 100) : valueStr;
    }

    @Override
    public Object handleKey(Object key) {
      return key;
    }
  };

  public ProcessDataReporter(Context context) {
    mContext = context;
  }

  // 进程启动时读取属于进程周期的数据
  public void onProcessLaunch() {

    // 基于进程信息，读取上次进程启动时存储的数据上报时间
    // 配合SP存储实现，即使APP退出了也能在有效时间内计算差值

    mDataReportTimeKey = "processDataReportTime_" + LoggerFactory.getProcessInfo().getProcessAlias();

    // The current field is passed as the default, so a missing key leaves 0 on the first launch.
    // The next branch replaces that with now and stores it, so the first report comes six hours
    // after the first launch.
    mDataReportTime = MonitorSPCache.getInstance().getLong(mDataReportTimeKey, mDataReportTime);

    if (mDataReportTime == 0) {

      mDataReportTime = System.currentTimeMillis();

      MonitorSPCache.getInstance().putLongCommit(mDataReportTimeKey, mDataReportTime);
    }
  }

  @Override
  public Object onTimeTickTrigger(String name, Context ctx, long timestamp) {

    long currentTime = System.currentTimeMillis();

    // Math.abs means a clock set back by six hours or more also triggers a report. If
    // onProcessLaunch has not run, the field is 0 and any tick qualifies.
    long deltaTime = Math.abs(currentTime - mDataReportTime);

    if (deltaTime >= REPORT_MIN_INTERVAL) {

      // The report runs off the tick caller's thread; currentTime and deltaTime are captured here
      // and passed in.
      new Thread(new Runnable() {
        @Override
        public void run() {
          onTimeTickTriggerAsync(currentTime, deltaTime);
        }
      }, "DataReporter").start();
    }

    return null;
  }

  private void onTimeTickTriggerAsync(long currentTime, long deltaTime) {

    // Both indices must be taken before the field is overwritten. The index is epoch milliseconds
    // divided by one day, so day boundaries fall at UTC midnight. For example, 1.5 days and 2.1
    // days give indices 1 and 2, so the daily report runs.
    final long prevDayIndex = mDataReportTime / ONE_DAY_MILLIS;

    final long curDayIndex = currentTime / ONE_DAY_MILLIS;

    mDataReportTime = currentTime;

    // Stored before any report is built, so the next six-hour window starts from now even if a
    // later step throws.
    MonitorSPCache.getInstance().putLongCommit(mDataReportTimeKey, mDataReportTime);

    boolean isOnDayFirstly = curDayIndex != prevDayIndex;

    LoggerFactory
        .getTraceLogger()
        .info(TAG,
            "onTimeTickTrigger, time to report, deltaTime: " + deltaTime + ", isOnDayFirstly: "
                + isOnDayFirstly);

    if (isOnDayFirstly) {
      reportOnDayFirstly(deltaTime);
    }

    reportOnEverytime(deltaTime, isOnDayFirstly);
  }

  /**
   * 一天内（毫秒）只上报一次
   * 
   * ========================================
   * 
   * Seed:			PerformanceID.MONITORPOINT_PERFORMANCE
   * SubType:			ProcessDataOnlyOnce
   * ExtParams:
   * 					deltaTime:...
   * 					deltaTimeS:...
   * 					modelID:...
   * 					romVersion:...
   * 					manufacturer:...
   * 					phoneBrand:...
   * 					displayId:...
   * 					phoneFinger:...
   */
  private void reportOnDayFirstly(long deltaTime) {

    // The map goes from a name to a bundle; when it is null or empty, nothing is logged or
    // reported.
    Map<String, Bundle> map = ProcessAliveReportDispatcher.onProcessAliveReport(true, mContext,
        deltaTime, true);

    if (map == null || map.size() == 0) {
      return;
    }

    LoggerFactory.getTraceLogger().info(TAG, "reportOnDayFirstly");

    Performance performance = new Performance();
    performance.setSubType(TYPE_PROCESS_DATA_ONLYONCE);

    addCommonExtParams(performance, deltaTime);
    extractParamsAndReportPerformance(map, performance);
  }

  /**
   * 每次周期都上报
   * 
   * =========================================
   * 
   * Seed:			PerformanceID.MONITORPOINT_PERFORMANCE
   * SubType:			ProcessDataMultiply
   * 
   * ExtParams:
   * 					deltaTime:...
   * 					deltaTimeS:...
   * 					modelID:...
   * 					romVersion:...
   * 					manufacturer:...
   * 					phoneBrand:...
   * 					displayId:...
   * 					phoneFinger:...
   */
  @SuppressWarnings("deprecation")
  private void reportOnEverytime(long deltaTime, boolean isOnDayFirstly) {

    // Passes isOnDayFirstly in the same position where the daily report passes true.
    Map<String, Bundle> map = ProcessAliveReportDispatcher.onProcessAliveReport(false, mContext,
        deltaTime, isOnDayFirstly);

    if (map == null || map.size() == 0) {
      return;
    }

    LoggerFactory.getTraceLogger().info(TAG, "reportOnEverytime");

    Performance performance = new Performance();
    performance.setSubType(TYPE_PROCESS_DATA_MULTIPLY);

    addCommonExtParams(performance, deltaTime);
    extractParamsAndReportPerformance(map, performance);
  }

  private void addCommonExtParams(Performance performance, long deltaTime) {

    // deltaTime is sent twice, once as raw milliseconds and once as the formatted string.
    String deltaTimeString = LoggingUtil.formatTimespanToHHmmssSSS(deltaTime);

    LoggerFactory.getTraceLogger().info(TAG, "addCommonExtParams, deltaTime: " + deltaTimeString);

    performance.addExtParam("deltaTime", String.valueOf(deltaTime));
    performance.addExtParam("deltaTimeS", deltaTimeString);
    performance.addExtParam("modelID", Build.MODEL);

    String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
    String manufacturer = LoggerFactory.getDeviceProperty().getManufacturer();
    String brand = LoggerFactory.getDeviceProperty().getBrandName();
    String displayId = LoggerFactory.getDeviceProperty().getDisplayID();
    String finger = LoggerFactory.getDeviceProperty().getFingerPrint();

    performance.addExtParam("romVersion", romVersion);
    performance.addExtParam("manufacturer", manufacturer);
    performance.addExtParam("phoneBrand", brand);
    performance.addExtParam("displayId", displayId);
    performance.addExtParam("phoneFinger", finger);
  }

  /**
   * Each non-empty bundle becomes one ext param named by its map key, with its key/value pairs
   * joined into one string. Empty keys are skipped, and a bundle that yields an empty string is
   * dropped.
   */
  private void extractParamsAndReportPerformance(Map<String, Bundle> map, Performance performance) {
    boolean isNothing = true;
    for (Map.Entry<String, Bundle> entry : map.entrySet()) {

      String subType = entry.getKey();
      Bundle bundle = entry.getValue();

      if (bundle == null || bundle.size() == 0) {
        continue;
      }

      StringBuilder sb = new StringBuilder();

      for (String k : bundle.keySet()) {
        if (TextUtils.isEmpty(k)) {
          continue;
        }
        String v = bundle.getString(k);
        // isAppend is false only for the first pair written into this bundle's string.
        boolean isAppend = sb.length() > 0;
        LoggingUtils.convertExtParams2StringBuilder(sb, k, v, isAppend);
      }

      if (sb.length() == 0) {
        continue;
      }

      performance.addExtParam(subType, sb.toString());
      isNothing = false;
    }

    // If no bundle contributed, nothing is logged or uploaded, even though the common device
    // params were already added.
    if (isNothing) {
      LoggerFactory.getTraceLogger().warn(TAG, "extractParamsAndReportPerformance, isNothing");
      return;
    }

    LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE,
        performance);

    // 数据上报
    LoggerFactory.getLogContext().flush(LogCategory.CATEGORY_PERFORMANCE, false);
    LoggerFactory.getLogContext().uploadAfterSync(LogCategory.CATEGORY_PERFORMANCE);

    // 日志收集
    StringBuilder sb = new StringBuilder();
    sb.append("extractParamsAndReportPerformance, ");
    sb.append(performance.getSubType());

    // Writes a trace log copy of all ext params, with values cut to 100 characters by
    // mFillBufferHandler.
    LoggingUtil.fillBufferWithParams(sb, performance.getExtPramas(), mFillBufferHandler);

    LoggerFactory.getTraceLogger().info(TAG, sb.toString());
  }

}
