/*
 * Holds the one TianyanContext that callers reach through getTianyanContext, starting with a
 * placeholder that only logs errors until bind supplies a real context.
 */
package com.alipay.tianyan.mobilesdk;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * <b>绑定钩子到天眼框架</b>
 */
public class TianyanFactory {

  public static final String TAG = "TianyanFactory";
  /**
   * Never null, since bind skips null arguments, so callers need no null check.
   */
  private static TianyanContext sTianyanContext = new NullTianyanContext();

  public static TianyanContext getTianyanContext() {
    return sTianyanContext;
  }

  /**
   * A null argument leaves the current context in place but is still logged.
   */
  public static void bind(TianyanContext tianyanContext) {
    if (tianyanContext != null) {
      sTianyanContext = tianyanContext;
    }
    LoggerFactory.getTraceLogger().info(TAG, "TianyanFactory.bind invoked by " + tianyanContext);
  }

  private static void reportNoInitialization() {
    // The exception is created only to give the log entry a stack trace that shows the caller; it
    // is not thrown.
    Log.e(TAG, "reportNoInitialization", new IllegalMonitorStateException("need invoke bind before use"));
  }

  private static class NullTianyanContext implements TianyanContext {
    @Override
    public void onFrameworkBroughtToForeground() {
      reportNoInitialization();
    }

    @Override
    public void onFrameworkActivityUserLeavehint() {
      reportNoInitialization();
    }

    @Override
    public void onFrameworkActivityResume(String activityClassName) {
      reportNoInitialization();
    }

    @Override
    public void onPipelineClientStartup() {
      reportNoInitialization();
    }
  }
}
