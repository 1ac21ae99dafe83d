/*
 * Schedules two delayed jobs when the monitor goes to the background and cancels them when it
 * returns to the foreground, using the same single-instance pattern as the framework handler.
 * Level 1 defaults to 1 minute and level 2 to 5 minutes. A config switch can suppress scheduling,
 * and config keys can override each delay. On foreground, the pending jobs are cancelled and both
 * the strict and relaxed background flags that MonitorBackgroundJob may have set are cleared.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.nortenix.dex2jar0;

import java.util.concurrent.TimeUnit;

public class MonitorBackgroundHandler
{
  /**
   * These values match the levels passed to MonitorBackgroundJob, which maps 1 to the strict flag
   * and 2 to the relaxed flag.
   */
  public static final int BACKGROUND_DELAY_LEVEL_1 = 1;
  public static final int BACKGROUND_DELAY_LEVEL_2 = 2;
  public static final String TAG = "MonitorBackgroundHandler";
  /**
   * Default delays in milliseconds: 60000 for level 1 and 300000 for level 2.
   */
  private static final long DELAY_TIME_1 = TimeUnit.MINUTES.toMillis(1L);
  private static final long DELAY_TIME_2 = TimeUnit.MINUTES.toMillis(5L);
  private static MonitorBackgroundHandler INSTANCE;
  private AbstractBackgroundJob mBackgroundJob_1;
  private AbstractBackgroundJob mBackgroundJob_2;
  private Context mContext;

  private MonitorBackgroundHandler(Context context)
  {
    this.mContext = context;
  }

  /**
   * Only the first call's context is kept; later calls ignore their argument.
   */
  public static synchronized MonitorBackgroundHandler createInstance(Context context)
  {
    if (INSTANCE == null)
      INSTANCE = new MonitorBackgroundHandler(context);
    return INSTANCE;
  }

  public static MonitorBackgroundHandler getInstance()
  {
    if (INSTANCE == null)
      throw new IllegalStateException("need createInstance befor use");
    return INSTANCE;
  }

  private void resetBackgroundJobs()
  {
    AbstractBackgroundJob.cancelBackgroundJob(this.mBackgroundJob_1);
    AbstractBackgroundJob.cancelBackgroundJob(this.mBackgroundJob_2);
    this.mBackgroundJob_1 = null;
    this.mBackgroundJob_2 = null;
  }

  public void onMonitorBackground()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    LoggerFactory.getTraceLogger().info("MonitorBackgroundHandler", "onMonitorBackground, register background jobs");
    // The reset comes before the disable check, so disabling still cancels any earlier schedule.
    resetBackgroundJobs();
    // Only the exact string "true" disables scheduling; an absent key returns "".
    if ("true".equals(TianyanLoggingStatus.getConfigValueByKey("monitor_MonitorBgDisable", "")))
    {
      LoggerFactory.getTraceLogger().info("MonitorBackgroundHandler", "onMonitorBackground, return by config");
      return;
    }
    long delay1 = DELAY_TIME_1;
    long delay2 = DELAY_TIME_2;
    String configDelay1 = TianyanLoggingStatus.getConfigValueByKey("monitor_MonitorBgDelayTime_1", "");
    String configDelay2 = TianyanLoggingStatus.getConfigValueByKey("monitor_MonitorBgDelayTime_2", "");
    // For example, "30000" makes delay1 30000. "1m" throws NumberFormatException, which is logged,
    // and delay1 stays at 60000.
    if (!TextUtils.isEmpty(configDelay1))
      try
      {
        delay1 = Long.parseLong(configDelay1);
      }
      catch (Throwable e)
      {
        LoggerFactory.getTraceLogger().error("MonitorBackgroundHandler", e);
      }
    if (!TextUtils.isEmpty(configDelay2))
      try
      {
        delay2 = Long.parseLong(configDelay2);
      }
      catch (Throwable e)
      {
        LoggerFactory.getTraceLogger().error("MonitorBackgroundHandler", e);
      }
    this.mBackgroundJob_1 = new MonitorBackgroundJob(this.mContext, 1);
    this.mBackgroundJob_2 = new MonitorBackgroundJob(this.mContext, 2);
    APMTimer.getInstance().register(this.mBackgroundJob_1, delay1);
    APMTimer.getInstance().register(this.mBackgroundJob_2, delay2);
  }

  public void onMonitorForeground()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    LoggerFactory.getTraceLogger().info("MonitorBackgroundHandler", "onMonitorForeground, unregister background jobs");
    // Cancelling cannot undo flags that jobs which already fired have set, so both flags are reset
    // explicitly afterwards.
    resetBackgroundJobs();
    TianyanLoggingDelegator.setStrictBackground(false);
    TianyanLoggingDelegator.setRelaxedBackground(false);
  }
}
