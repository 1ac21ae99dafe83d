/*
 * Keeps two static registries of process-alive delegates, one chosen when isFirstly is true and
 * one when it is false, and on each report call collects a Bundle per delegate from the chosen
 * registry. The boolean passed at registration decides which map a delegate joins. The same
 * boolean passed at report time decides which map is walked. Removal ignores that choice and
 * clears the id from both maps. Each map is created by its own first valid put, so reporting on a
 * map that was never filled returns null.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * dispatches process alive reports, either only the first time or every time
 */
public class ProcessAliveReportDispatcher {

  private static final String TAG = "ProcessAliveReportDispatcher";
  private static Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> sProcessAliveReportFirstly;
  private static Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> sProcessAliveReportEverytime;

  /**
   * Returns the map for isFirstly and creates it under the class lock if it is absent; both maps
   * use the same lock.
   */
  private static Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> prepareProcessAliveReportStore(boolean isFirstly) {
    Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> resultStore;
    if (isFirstly) {
      if (sProcessAliveReportFirstly == null) {
        synchronized (ProcessAliveReportDispatcher.class) {
          if (sProcessAliveReportFirstly == null) {
            sProcessAliveReportFirstly = new HashMap<String, TianyanMonitorDelegator.ProcessAliveReportDelegate>();
          }
        }
      }
      resultStore = sProcessAliveReportFirstly;
    } else {
      if (sProcessAliveReportEverytime == null) {
        synchronized (ProcessAliveReportDispatcher.class) {
          if (sProcessAliveReportEverytime == null) {
            sProcessAliveReportEverytime = new HashMap<String, TianyanMonitorDelegator.ProcessAliveReportDelegate>();
          }
        }
      }
      resultStore = sProcessAliveReportEverytime;
    }
    return resultStore;
  }

  /**
   * The duplicate check covers only the chosen map, so one id may be registered once in each map.
   * A later put for an id already in that map returns false without replacing it.
   */
  static boolean putProcessAliveReportDelegate(boolean isFirstly, String uniqueId, TianyanMonitorDelegator.ProcessAliveReportDelegate delegate) {
    if (delegate == null || TextUtils.isEmpty(uniqueId)) {
      return false;
    }
    Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> resultStore = prepareProcessAliveReportStore(isFirstly);
    String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
    if (!resultStore.containsKey(uniqueId)) {
      resultStore.put(uniqueId, delegate);
      LoggerFactory.getTraceLogger().info(TAG, processAlias + " process, putProcessAliveReportDelegate: " + uniqueId);
      return true;
    } else {
      LoggerFactory.getTraceLogger().warn(TAG, processAlias + " process, putProcessAliveReportDelegate, exist: " + uniqueId);
    }
    return false;
  }

  /**
   * Returns true if the id was found in either map. An empty id, or one found in neither map,
   * returns false.
   */
  static boolean removeProcessAliveReportDelegate(String uniqueId) {
    if (TextUtils.isEmpty(uniqueId)) {
      return false;
    }
    TianyanMonitorDelegator.ProcessAliveReportDelegate delegate = null;
    if (sProcessAliveReportFirstly != null) {
      delegate = sProcessAliveReportFirstly.remove(uniqueId);
    }
    if (sProcessAliveReportEverytime != null) {
      // keep a delegate already removed from the firstly store
      TianyanMonitorDelegator.ProcessAliveReportDelegate everytimeDelegate = sProcessAliveReportEverytime.remove(uniqueId);
      if (everytimeDelegate != null) {
        delegate = everytimeDelegate;
      }
    }
    if (delegate == null) {
      LoggerFactory.getTraceLogger().warn(TAG, "removeProcessAliveReportDelegate, not exist: " + uniqueId);
      return false;
    }
    LoggerFactory.getTraceLogger().info(TAG, "removeProcessAliveReportDelegate: " + uniqueId);
    return true;
  }

  /**
   * Reads the field directly instead of calling prepareProcessAliveReportStore, so reporting never
   * creates a map. isFreshLaunch is passed to each delegate unchanged.
   */
  public static Map<String, Bundle> onProcessAliveReport(boolean isFirstly, Context context, long now, boolean isFreshLaunch) {

    Map<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> resultStore;
    if (isFirstly) {
      resultStore = sProcessAliveReportFirstly;
    } else {
      resultStore = sProcessAliveReportEverytime;
    }
    if (resultStore == null || resultStore.size() == 0) {
      return null;
    }
    LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport, start");
    Map<String, Bundle> resultMap = null;
    long startTime = System.currentTimeMillis();
    resultMap = new HashMap<String, Bundle>();
    for (Map.Entry<String, TianyanMonitorDelegator.ProcessAliveReportDelegate> entry : resultStore.entrySet()) {
      String uniqueId = entry.getKey();
      TianyanMonitorDelegator.ProcessAliveReportDelegate delegate = entry.getValue();
      // A delegate that throws is logged and left out of the result, while a null Bundle is stored
      // under its id.
      try {
        Bundle result = delegate.onProcessAliveReport(uniqueId, context, now, isFreshLaunch);
        resultMap.put(uniqueId, result);
      } catch (Throwable throwable) {
        LoggerFactory.getTraceLogger().error(TAG, "onProcessAliveReport: " + uniqueId, throwable);
      }
      // Each delegate is timed on its own, because startTime moves forward after every call.
      long endTime = System.currentTimeMillis();
      long spendTime = endTime - startTime;
      if (spendTime > 500) {
        LoggerFactory.getTraceLogger().error(TAG, spendTime + " spend, onProcessAliveReport: " + uniqueId);
      }
      startTime = endTime;
    }
    return resultMap;
  }

}
