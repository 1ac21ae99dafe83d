/*
 * A one-shot timer job that does work only if the framework is still in the background when it
 * fires. Level 9 samples process memory and reports a footprint event when total PSS reaches a
 * threshold. Every other level broadcasts a package-scoped delay event with the level as an extra,
 * and level 1 also flushes "applog". Whichever branch runs, doJob marks the job terminated, and
 * isTerminated reports that to the timer.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.nortenix.dex2jar0;

import java.util.HashMap;
import java.util.Map;

public class FrameworkBackgroundJob extends AbstractBackgroundJob
{
  /**
   * 307200 KB is 300 MB. Samples below this are only written to the trace log.
   */
  private static final long TOTAL_PSS_WARN_KB = 307200L;
  private int mBackgroundLevel;
  private Context mContext;
  /**
   * Set at the end of every doJob call and never cleared, so the job reports terminated from then
   * on.
   */
  private boolean mIsTerminated;

  public FrameworkBackgroundJob(Context context, int backgroundLevel)
  {
    this.mContext = context;
    this.mBackgroundLevel = backgroundLevel;
  }

  /**
   * Collects PSS and dirty-page totals, Dalvik heap allocation and up to five activity names
   * joined with "&". deltaTime measures how long that collection took, not anything about the app
   * itself.
   */
  private void doMonitor()
  {
    long startTime = SystemClock.uptimeMillis();
    Debug.MemoryInfo memoryInfo = APMUtil.getMemoryInfo(this.mContext);
    if (memoryInfo == null)
    {
      LoggerFactory.getTraceLogger().error(TAG, "doMonitor: null memoryInfo");
      return;
    }
    LoggerFactory.getTraceLogger().info(TAG, "doMonitor");
    long totalPss = memoryInfo.getTotalPss();
    long totalPrivateDirty = memoryInfo.getTotalPrivateDirty();
    long totalSharedDirty = memoryInfo.getTotalSharedDirty();
    long dalvikHeapAlloc = APMUtil.getDalvikHeapAlloc();
    String activityStack = APMUtil.getActivityStack(this.mContext, 5, "&");
    long deltaTime = SystemClock.uptimeMillis() - startTime;
    LoggerFactory.getTraceLogger().info(TAG, "doMonitor: totalPss = " + totalPss + ", totalPrivateDirty = " + totalPrivateDirty + ", totalSharedDirty = " + totalSharedDirty + ", dalvikHeapAlloc = " + dalvikHeapAlloc + ", deltaTime = " + deltaTime + ", activityStack = " + activityStack);
    // The threshold is inclusive. For example, totalPss 250000 returns after logging, while 307200
    // or 320000 builds the params map and emits the footprint.
    if (totalPss < TOTAL_PSS_WARN_KB)
      return;
    Map<String, String> params = new HashMap<>();
    params.put("totalPss", String.valueOf(totalPss));
    params.put("totalPrivateDirty", String.valueOf(totalPrivateDirty));
    params.put("totalSharedDirty", String.valueOf(totalSharedDirty));
    params.put("dalvikHeapAlloc", String.valueOf(dalvikHeapAlloc));
    params.put("deltaTime", String.valueOf(deltaTime));
    params.put("activityStack", activityStack);
    LoggerFactory.getMonitorLogger().footprint("FrameworkBackgroundHandler", TAG, null, null, null, params);
  }

  @Override
  public boolean isTerminated()
  {
    return this.mIsTerminated;
  }

  @Override
  protected void doJob()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    LoggerFactory.getTraceLogger().info(TAG, "time to run, backgroundLevel: " + this.mBackgroundLevel);
    // The state is checked when the job fires, because the app may have returned to the foreground
    // after the job was scheduled. In that case only a warning is logged.
    if (TianyanLoggingStatus.isFrameworkBackground())
    {
      if (this.mBackgroundLevel == 9)
      {
        // Failures during sampling are caught so that the terminated flag below is still set.
        try
        {
          doMonitor();
        }
        catch (Throwable e)
        {
          LoggerFactory.getTraceLogger().error(TAG, "doJob, doMonitor", e);
        }
      }
      else
      {
        // The action is prefixed with the app's own package name, so each app gets a distinct
        // action string.
        String action = this.mContext.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT";
        Intent intent = new Intent(action);
        intent.putExtra("level", this.mBackgroundLevel);
        // setPackage limits delivery to this app. If it throws, the error is ignored and the
        // broadcast goes out without that restriction.
        try
        {
          intent.setPackage(this.mContext.getPackageName());
        }
        catch (Throwable ignored)
        {
        }
        try
        {
          this.mContext.sendBroadcast(intent);
          LoggerFactory.getTraceLogger().info(TAG, "success to sendBroadcast");
        }
        catch (Throwable e)
        {
          LoggerFactory.getTraceLogger().error(TAG, "fail to sendBroadcast", e);
        }
        // Only the earliest level flushes "applog", and it does so after the broadcast attempt,
        // whether or not that attempt succeeded.
        if (this.mBackgroundLevel == 1)
          LoggerFactory.getLogContext().flush("applog", false);
      }
    }
    else
    {
      LoggerFactory.getTraceLogger().warn(TAG, "is no longer in background");
    }
    this.mIsTerminated = true;
  }
}
