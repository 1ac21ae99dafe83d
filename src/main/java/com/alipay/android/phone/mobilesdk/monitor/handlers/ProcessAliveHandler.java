/*
 * Registers process-alive monitors as delegates according to which process builds the handler, and
 * tracks whether the push process was auto-started after a reboot. In the main process only a
 * time-tick delegate is registered. In the push process, badge, notification, launch, alive and
 * data-reporter delegates are registered, and the last three are kept so that onProcessLaunch can
 * forward to them. The stored "autostart_status" is 0 when never written, 1 after onBootCompleted,
 * and 2 when the push process starts in a new reboot while an earlier reboot time is on record.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.monitor.manufacturer.LauncherBadgeMonitor;
import com.alipay.android.phone.mobilesdk.monitor.manufacturer.NotificationMonitor;
import com.alipay.android.phone.mobilesdk.monitor.processalive.MainProcessAlive;
import com.alipay.android.phone.mobilesdk.monitor.processalive.ProcessAliveMonitor;
import com.alipay.android.phone.mobilesdk.monitor.processalive.ProcessDataReporter;
import com.alipay.android.phone.mobilesdk.monitor.processalive.ProcessLaunchMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPMulti;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.api.TimestampInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;
import com.nortenix.dex2jar0;

public class ProcessAliveHandler
{
  private static final String TAG = "ProcessAlive";
  private static ProcessAliveHandler INSTANCE;
  private Context mContext;
  private ProcessAliveMonitor mProcessAliveMonitor;
  private ProcessDataReporter mProcessDataReporter;
  private ProcessLaunchMonitor mProcessLaunchMonitor;

  /**
   * The main-process check comes first. A process that is neither main nor push registers nothing,
   * and all three monitor fields stay null.
   */
  private ProcessAliveHandler(Context context)
  {
    this.mContext = context;
    if (LoggerFactory.getProcessInfo().isMainProcess())
    {
      putDelegatesInMainProcess();
      return;
    }
    if (LoggerFactory.getProcessInfo().isPushProcess())
      putDelegatesInPushProcess();
  }

  /**
   * Only the first call's context is kept, and the constructor, including its delegate
   * registration, runs once.
   */
  public static synchronized ProcessAliveHandler createInstance(Context context)
  {
    if (INSTANCE == null)
      INSTANCE = new ProcessAliveHandler(context);
    return INSTANCE;
  }

  public static ProcessAliveHandler getInstance()
  {
    if (INSTANCE == null)
      throw new IllegalStateException("need createInstance befor use");
    return INSTANCE;
  }

  private void putDelegatesInMainProcess()
  {
    TianyanMonitorDelegator.putTimeTickTriggerDelegate("ProcessAlive", new MainProcessAlive(this.mContext));
  }

  /**
   * The first two delegates are created inline and not kept. ProcessAliveMonitor is registered
   * both as a report delegate and as a time-tick delegate under the same instance.
   */
  private void putDelegatesInPushProcess()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    TianyanMonitorDelegator.putProcessAliveReportDelegate(true, "LauncherBadgeMonitor", new LauncherBadgeMonitor());
    TianyanMonitorDelegator.putProcessAliveReportDelegate(true, "NotificationMonitor", new NotificationMonitor());
    this.mProcessLaunchMonitor = new ProcessLaunchMonitor(this.mContext);
    TianyanMonitorDelegator.putProcessAliveReportDelegate(false, "ProcessLaunchMonitor", this.mProcessLaunchMonitor);
    this.mProcessAliveMonitor = new ProcessAliveMonitor(this.mContext);
    TianyanMonitorDelegator.putProcessAliveReportDelegate(false, "ProcessAliveMonitor", this.mProcessAliveMonitor);
    TianyanMonitorDelegator.putTimeTickTriggerDelegate("ProcessAliveMonitor", this.mProcessAliveMonitor);
    this.mProcessDataReporter = new ProcessDataReporter(this.mContext);
    TianyanMonitorDelegator.putTimeTickTriggerDelegate("ProcessDataReporter", this.mProcessDataReporter);
  }

  /**
   * Returns the stored value, or 0 if it was never written. source only labels the log line.
   */
  public int getAutoStartStatus(String source)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    int status = MonitorSPMulti.getInstance().getInt("autostart_status", 0);
    LoggerFactory.getTraceLogger().info("ProcessAlive", source + ", getAutoStartStatus: " + status);
    return status;
  }

  public void onBootCompleted()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    MonitorSPMulti.getInstance().putIntCommit("autostart_status", 1);
    LoggerFactory.getTraceLogger().info("ProcessAlive", "onBootCompleted");
  }

  /**
   * Each field is null-checked because only the push-process constructor path creates them.
   */
  public void onProcessLaunch()
  {
    if (this.mProcessLaunchMonitor != null)
      this.mProcessLaunchMonitor.onProcessLaunch();
    if (this.mProcessAliveMonitor != null)
      this.mProcessAliveMonitor.onProcessLaunch();
    if (this.mProcessDataReporter != null)
      this.mProcessDataReporter.onProcessLaunch();
    if (LoggerFactory.getProcessInfo().isPushProcess())
      checkAutoStartStatus();
  }

  /**
   * Example trace: with a stored time of -1 on the first run, the current reboot time is saved and
   * only a log line is written. A later launch in the same boot differs by less than
   * TIME_FUZZ_SCALE and returns early. After a reboot the difference is large and the stored time
   * is positive, so the status becomes 2.
   */
  private void checkAutoStartStatus()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Called only for its log line; the returned status is not used here.
    getAutoStartStatus("checkAutoStartStatus");
    long currentRebootTime = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootExactTime();
    long previousRebootTime = MonitorSPMulti.getInstance().getLong("autostart_reboot_time", -1L);
    if (Math.abs(currentRebootTime - previousRebootTime) < TimestampInfo.TIME_FUZZ_SCALE)
    {
      LoggerFactory.getTraceLogger().info("ProcessAlive", "checkAutoStartStatus, isSameReboot");
      return;
    }
    // The current reboot time is saved before the status update, so the next launch in this same
    // boot takes the early return.
    MonitorSPMulti.getInstance().putLongCommit("autostart_reboot_time", currentRebootTime);
    if (previousRebootTime > 0L)
    {
      MonitorSPMulti.getInstance().putIntCommit("autostart_status", 2);
      return;
    }
    LoggerFactory.getTraceLogger().info("ProcessAlive", "checkAutoStartStatus, previousReboot: " + previousRebootTime);
  }
}
