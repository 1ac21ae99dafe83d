/*
 * Holds a static registry of cyclical-report delegates keyed by unique id, and on each report call
 * collects one Bundle per delegate into a map keyed by that id. The map is created by the first
 * valid put. The first delegate registered for an id is kept and later duplicates are refused.
 * onCyclicalReport builds a new result map on every call and returns null when nothing is
 * registered.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * dispatches cyclical reports to registered delegates of tianyan module
 */
public class CyclicalReportDispatcher {

  private static final String TAG = "CyclicalReportDispatcher";
  private static Map<String, TianyanMonitorDelegator.CyclicalReportDelegate> sCyclicalReportStore;

  private static void prepareCyclicalReportStore() {
    if (sCyclicalReportStore == null) {
      synchronized (CyclicalReportDispatcher.class) {
        if (sCyclicalReportStore == null) {
          sCyclicalReportStore = new HashMap<String, TianyanMonitorDelegator.CyclicalReportDelegate>();
        }
      }
    }
  }

  static boolean putCyclicalReportDelegate(String uniqueId, TianyanMonitorDelegator.CyclicalReportDelegate delegate) {
    if (delegate == null || TextUtils.isEmpty(uniqueId)) {
      return false;
    }
    prepareCyclicalReportStore();
    String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
    if (!sCyclicalReportStore.containsKey(uniqueId)) {
      sCyclicalReportStore.put(uniqueId, delegate);
      LoggerFactory.getTraceLogger().info(TAG, processAlias + " process, putCyclicalReportDelegate: " + uniqueId);
      return true;
    } else {
      LoggerFactory.getTraceLogger().warn(TAG, processAlias + " process, putCyclicalReportDelegate, exist: " + uniqueId);
    }
    return false;
  }

  static boolean removeCyclicalReportDelegate(String uniqueId) {
    if (sCyclicalReportStore == null) {
      return false;
    }
    TianyanMonitorDelegator.CyclicalReportDelegate delegate = sCyclicalReportStore.remove(uniqueId);
    if (delegate == null) {
      LoggerFactory.getTraceLogger().warn(TAG, "removeCyclicalReportDelegate, not exist: " + uniqueId);
      return false;
    }
    LoggerFactory.getTraceLogger().info(TAG, "removeCyclicalReportDelegate: " + uniqueId);
    return true;
  }

  /**
   * Returns null, not an empty map, when no delegate is registered; an empty map comes back only
   * if every delegate threw.
   */
  public static Map<String, Bundle> onCyclicalReport(Context context, long now) {
    if (sCyclicalReportStore == null || sCyclicalReportStore.size() == 0) {
      return null;
    }
    LoggerFactory.getTraceLogger().info(TAG, "onCyclicalReport, start");
    Map<String, Bundle> resultMap = new HashMap<String, Bundle>();
    long startTime = System.currentTimeMillis();
    for (Map.Entry<String, TianyanMonitorDelegator.CyclicalReportDelegate> entry : sCyclicalReportStore.entrySet()) {
      String uniqueId = entry.getKey();
      TianyanMonitorDelegator.CyclicalReportDelegate delegate = entry.getValue();
      // A delegate that throws gets no entry in the result. One that returns null is stored with a
      // null value, because HashMap accepts null values, so callers can tell the two cases apart
      // with containsKey.
      try {
        Bundle result = delegate.onCyclicalReport(uniqueId, context, now);
        resultMap.put(uniqueId, result);
      } catch (Throwable throwable) {
        LoggerFactory.getTraceLogger().error(TAG, "onCyclicalReport: " + uniqueId, throwable);
      }
      // Timing restarts for each delegate, so the 500 ms threshold applies to a single callback
      // and not to the whole loop.
      long endTime = System.currentTimeMillis();
      long spendTime = endTime - startTime;
      if (spendTime > 500) {
        LoggerFactory.getTraceLogger().error(TAG, spendTime + " spend, onCyclicalReport: " + uniqueId);
      }
      startTime = endTime;
    }
    return resultMap;
  }

}
