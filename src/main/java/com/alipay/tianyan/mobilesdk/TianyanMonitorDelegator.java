package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;

/**
 * public face of the tianyan dispatchers: monitors register their delegates here
 */
public class TianyanMonitorDelegator {

  public interface CyclicalReportDelegate {
    Bundle onCyclicalReport(String uniqueId, Context context, long now);
  }

  public interface ProcessAliveReportDelegate {
    Bundle onProcessAliveReport(String uniqueId, Context context, long now, boolean isFreshLaunch);
  }

  public interface ClientAutoEventDelegate {
    void onMonitorForeground(String uniqueId, Context context, String targetProcess, long now);

    void onMonitorBackground(String uniqueId, Context context, String targetProcess, long now);
  }

  public interface TimeTickTriggerDelegate {
    Object onTimeTickTrigger(String uniqueId, Context context, long now);
  }

  public static boolean putCyclicalReportDelegate(String uniqueId, CyclicalReportDelegate delegate) {
    return CyclicalReportDispatcher.putCyclicalReportDelegate(uniqueId, delegate);
  }

  public static boolean removeCyclicalReportDelegate(String uniqueId) {
    return CyclicalReportDispatcher.removeCyclicalReportDelegate(uniqueId);
  }

  public static boolean putProcessAliveReportDelegate(boolean isFirstly, String uniqueId, ProcessAliveReportDelegate delegate) {
    return ProcessAliveReportDispatcher.putProcessAliveReportDelegate(isFirstly, uniqueId, delegate);
  }

  public static boolean removeProcessAliveReportDelegate(String uniqueId) {
    return ProcessAliveReportDispatcher.removeProcessAliveReportDelegate(uniqueId);
  }

  public static boolean putClientAutoEventDelegate(String uniqueId, ClientAutoEventDelegate delegate) {
    return ClientAutoEventDispatcher.putClientAutoEventDelegate(uniqueId, delegate);
  }

  public static boolean removeClientAutoEventDelegate(String uniqueId) {
    return ClientAutoEventDispatcher.removeClientAutoEventDelegate(uniqueId);
  }

  public static boolean putTimeTickTriggerDelegate(String uniqueId, TimeTickTriggerDelegate delegate) {
    return TimeTickTriggerDispatcher.putTimeTickTriggerDelegate(uniqueId, delegate);
  }
}
