/*
 * Counts process launches per startup reason in a per-process preference file and reports those
 * counts. onProcessLaunch builds a reason string and increments its counter. A report copies each
 * counter into a Bundle as a string, adds their sum under "__TOTAL__", and clears the file on
 * reset.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Map;
import java.util.Set;

/**
 * e.g. 进程启动次数、原因
 */
public class ProcessLaunchMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {

  public static final String TAG = "ProcessLaunchMonitor";

  private static final String SP_FILE_NAME = LoggerFactory.getProcessInfo().getProcessTag()
      + "_ProcessLaunchMonitor";

  private Context mContext;

  public ProcessLaunchMonitor(Context context) {

    mContext = context;
  }

  // 进程启动时
  public void onProcessLaunch() {
    Map<String, String> map = LoggerFactory.getProcessInfo().getStartupReason();
    String reason = null;
    // With a component name, the reason is "ComponentName|ActionName", for example "A|B"; a
    // missing action gives "A|null". Otherwise the "toString" entry is used, and a missing map or
    // an empty result falls back to "unknown".
    if (map != null) {
      reason = map.get("ComponentName");
      if (TextUtils.isEmpty(reason)) {
        reason = map.get("toString");
      } else {
        reason += "|" + map.get("ActionName");
      }
    }
    if (TextUtils.isEmpty(reason)) {
      reason = "unknown";
    }

    SharedPreferences sp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    // Each distinct reason string is its own key, counting from 0.
    int count = sp.getInt(reason, 0);
    count++;
    sp.edit().putInt(reason, count).commit();
  }

  @Override
  public Bundle onProcessAliveReport(String name, Context ctx, long timestamp, boolean isResetData) {

    LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport");

    Bundle bundle = new Bundle();

    SharedPreferences sp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

    Map<String, ?> map = sp.getAll();

    int total = 0;

    if (map != null && map.size() > 0) {

      Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();

      for (Map.Entry<String, ?> entry : entrySet) {

        try {

          String key = entry.getKey();
          // A value that is not an Integer fails the cast, is logged and is left out of the total.
          // For example, counts 3 and 2 give a "__TOTAL__" of "5".
          int count = (Integer) entry.getValue();
          total += count;
          bundle.putString(key, String.valueOf(count));

        } catch (Throwable e) {
          LoggerFactory.getTraceLogger().error(TAG, "onProcessAliveReport", e);
        }
      }
    }

    bundle.putString("__TOTAL__", String.valueOf(total));

    if (isResetData) {
      sp.edit().clear().commit();
    }

    return bundle;
  }
}
