/*
 * Reports two network failure counters from the shared monitor preference cache as strings in a
 * Bundle, and zeroes both counters when the caller asks for a reset.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

/**
 * e.g. 网络状态
 */
public class NetworkStatusMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {

  public static final String TAG = "NetworkStatusMonitor";

  @Override
  public Bundle onProcessAliveReport(String name, Context ctx, long timestamp,
      boolean isResetData) {
    LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport");
    // Both counters default to 0 when never stored; the second is read from
    // "networkDiagnoseFailedTag" but reported as "diagnoseFailCount".
    int bindfailedcount = MonitorSPCache.getInstance().getInt(
        "networkBindFailedCount", 0);
    int diagnosefailedcount = MonitorSPCache.getInstance().getInt(
        "networkDiagnoseFailedTag", 0);

    Bundle bundle = new Bundle();
    bundle.putString("bindFailCount", String.valueOf(bindfailedcount));
    bundle.putString("diagnoseFailCount",
        String.valueOf(diagnosefailedcount));

    // The reset runs after the values are copied into the bundle, so the returned report still
    // holds the counts from before the reset.
    if (isResetData) {
      MonitorSPCache.getInstance().putIntCommit(
          "networkBindFailedCount", 0);

      MonitorSPCache.getInstance().putIntCommit(
          "networkDiagnoseFailedTag", 0);
    }
    return bundle;
  }

}
