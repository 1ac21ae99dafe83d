package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * dispatches time tick triggers to registered delegates of tianyan module
 */
public class TimeTickTriggerDispatcher {

  private static final String TAG = "TimeTickTriggerDispatcher";
  private static final Map<String, TianyanMonitorDelegator.TimeTickTriggerDelegate> sTimeTickTriggerStore =
      new HashMap<String, TianyanMonitorDelegator.TimeTickTriggerDelegate>();

  static synchronized boolean putTimeTickTriggerDelegate(String uniqueId, TianyanMonitorDelegator.TimeTickTriggerDelegate delegate) {
    if (delegate == null || TextUtils.isEmpty(uniqueId) || sTimeTickTriggerStore.containsKey(uniqueId)) {
      return false;
    }
    sTimeTickTriggerStore.put(uniqueId, delegate);
    LoggerFactory.getTraceLogger().info(TAG, "putTimeTickTriggerDelegate: " + uniqueId);
    return true;
  }

  public static void onTimeTickTrigger(Context context, long now) {
    Map<String, TianyanMonitorDelegator.TimeTickTriggerDelegate> store;
    synchronized (TimeTickTriggerDispatcher.class) {
      store = new HashMap<String, TianyanMonitorDelegator.TimeTickTriggerDelegate>(sTimeTickTriggerStore);
    }
    for (Map.Entry<String, TianyanMonitorDelegator.TimeTickTriggerDelegate> entry : store.entrySet()) {
      try {
        entry.getValue().onTimeTickTrigger(entry.getKey(), context, now);
      } catch (Throwable throwable) {
        LoggerFactory.getTraceLogger().error(TAG, "onTimeTickTrigger: " + entry.getKey(), throwable);
      }
    }
  }
}
