/*
 * Schedules four delayed jobs when the framework goes to the background and cancels them when it
 * comes back to the foreground. createInstance builds one process-wide instance, and getInstance
 * throws until that has happened. onFrameworkBackground first cancels any pending jobs. Then,
 * unless a config switch turns it off, it reads per-level delay overrides and registers one
 * FrameworkBackgroundJob for each of levels 1, 2, 3 and 9 with the shared timer.
 * onFrameworkForeground only cancels. The four job fields are the state that both entry points
 * share.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.nortenix.dex2jar0;

import java.util.concurrent.TimeUnit;

public class FrameworkBackgroundHandler
{
  public static final String TAG = "FrameworkBackgroundHandler";
  /**
   * These are the default delays in milliseconds: level 1 fires after 1 minute (60000 ms), level 2
   * after 5, level 3 after 15 and level 9 after 40. Config can replace each one.
   */
  private static final long DELAY_TIME_1 = TimeUnit.MINUTES.toMillis(1L);
  private static final long DELAY_TIME_2 = TimeUnit.MINUTES.toMillis(5L);
  private static final long DELAY_TIME_3 = TimeUnit.MINUTES.toMillis(15L);
  private static final long DELAY_TIME_9 = TimeUnit.MINUTES.toMillis(40L);
  /**
   * Written only inside the synchronized createInstance; getInstance reads it without taking the
   * class lock.
   */
  private static FrameworkBackgroundHandler INSTANCE;
  private AbstractBackgroundJob mBackgroundJob_1;
  private AbstractBackgroundJob mBackgroundJob_2;
  private AbstractBackgroundJob mBackgroundJob_3;
  private AbstractBackgroundJob mBackgroundJob_9;
  private Context mContext;

  private FrameworkBackgroundHandler(Context context)
  {
    this.mContext = context;
  }

  /**
   * Only the first call's context is kept; later calls return the existing instance and ignore
   * their argument.
   */
  public static synchronized FrameworkBackgroundHandler createInstance(Context context)
  {
    if (INSTANCE == null)
      INSTANCE = new FrameworkBackgroundHandler(context);
    return INSTANCE;
  }

  public static FrameworkBackgroundHandler getInstance()
  {
    if (INSTANCE == null)
      throw new IllegalStateException("need createInstance befor use");
    return INSTANCE;
  }

  /**
   * The fields are null before the first background event and after each reset. Clearing them
   * after cancelling keeps a later reset from acting on jobs that were already dropped.
   */
  private void resetBackgroundJobs()
  {
    AbstractBackgroundJob.cancelBackgroundJob(this.mBackgroundJob_1);
    AbstractBackgroundJob.cancelBackgroundJob(this.mBackgroundJob_2);
    AbstractBackgroundJob.cancelBackgroundJob(this.mBackgroundJob_3);
    AbstractBackgroundJob.cancelBackgroundJob(this.mBackgroundJob_9);
    this.mBackgroundJob_1 = null;
    this.mBackgroundJob_2 = null;
    this.mBackgroundJob_3 = null;
    this.mBackgroundJob_9 = null;
  }

  public void onFrameworkBackground()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    LoggerFactory.getTraceLogger().info("FrameworkBackgroundHandler", "onFrameworkBackground, register background jobs");
    // The reset runs before the disable check, so turning the switch on still cancels jobs that an
    // earlier background event scheduled.
    resetBackgroundJobs();
    // Only the exact string "true" disables scheduling. A missing key yields "", so jobs are still
    // registered.
    if ("true".equals(TianyanLoggingStatus.getConfigValueByKey("monitor_FrameworkBgDisable", "")))
    {
      LoggerFactory.getTraceLogger().info("FrameworkBackgroundHandler", "onFrameworkBackground, return by config");
      return;
    }
    long delay1 = DELAY_TIME_1;
    long delay2 = DELAY_TIME_2;
    long delay3 = DELAY_TIME_3;
    long delay9 = DELAY_TIME_9;
    String configDelay1 = TianyanLoggingStatus.getConfigValueByKey("monitor_FrameworkBgDelayTime_1", "");
    String configDelay2 = TianyanLoggingStatus.getConfigValueByKey("monitor_FrameworkBgDelayTime_2", "");
    String configDelay3 = TianyanLoggingStatus.getConfigValueByKey("monitor_FrameworkBgDelayTime_3", "");
    String configDelay9 = TianyanLoggingStatus.getConfigValueByKey("monitor_FrameworkBgDelayTime_9", "");
    // Each override is parsed in the same unit as the defaults. A value that fails to parse is
    // logged and the default is kept: for example "abc" leaves delay1 at 60000, while "120000"
    // replaces it. No range check is made here.
    if (!TextUtils.isEmpty(configDelay1))
      try
      {
        delay1 = Long.parseLong(configDelay1);
      }
      catch (Throwable e)
      {
        LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
      }
    if (!TextUtils.isEmpty(configDelay2))
      try
      {
        delay2 = Long.parseLong(configDelay2);
      }
      catch (Throwable e)
      {
        LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
      }
    if (!TextUtils.isEmpty(configDelay3))
      try
      {
        delay3 = Long.parseLong(configDelay3);
      }
      catch (Throwable e)
      {
        LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
      }
    if (!TextUtils.isEmpty(configDelay9))
      try
      {
        delay9 = Long.parseLong(configDelay9);
      }
      catch (Throwable e)
      {
        LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
      }
    // Each job carries its level so that doJob can choose what to do. The jobs are created after
    // all parsing, so a bad override never leaves a field unset.
    this.mBackgroundJob_1 = new FrameworkBackgroundJob(this.mContext, 1);
    this.mBackgroundJob_2 = new FrameworkBackgroundJob(this.mContext, 2);
    this.mBackgroundJob_3 = new FrameworkBackgroundJob(this.mContext, 3);
    this.mBackgroundJob_9 = new FrameworkBackgroundJob(this.mContext, 9);
    APMTimer.getInstance().register(this.mBackgroundJob_1, delay1);
    APMTimer.getInstance().register(this.mBackgroundJob_2, delay2);
    APMTimer.getInstance().register(this.mBackgroundJob_3, delay3);
    APMTimer.getInstance().register(this.mBackgroundJob_9, delay9);
  }

  public void onFrameworkForeground()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    LoggerFactory.getTraceLogger().info("FrameworkBackgroundHandler", "onFrameworkForeground, unregister background jobs");
    resetBackgroundJobs();
  }
}
