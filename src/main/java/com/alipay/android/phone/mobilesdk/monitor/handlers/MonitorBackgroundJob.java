/*
 * A one-shot timer job that, if the monitor is still in the background when it fires, turns on the
 * strict background flag at level 1 or the relaxed flag at level 2. Any other level changes
 * nothing. Every run ends by marking the job terminated for the timer.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.nortenix.dex2jar0;

public class MonitorBackgroundJob extends AbstractBackgroundJob
{
  private int mBackgroundLevel;
  private Context mContext;
  private boolean mIsTerminated;

  public MonitorBackgroundJob(Context context, int backgroundLevel)
  {
    this.mContext = context;
    this.mBackgroundLevel = backgroundLevel;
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
    if (TianyanLoggingStatus.isMonitorBackground())
    {
      // Each level sets only its own flag to true. Clearing both flags is left to
      // MonitorBackgroundHandler.onMonitorForeground.
      if (this.mBackgroundLevel == 1)
        TianyanLoggingDelegator.setStrictBackground(true);
      else if (this.mBackgroundLevel == 2)
        TianyanLoggingDelegator.setRelaxedBackground(true);
    }
    else
    {
      LoggerFactory.getTraceLogger().warn(TAG, "is no longer in background");
    }
    this.mIsTerminated = true;
  }
}
