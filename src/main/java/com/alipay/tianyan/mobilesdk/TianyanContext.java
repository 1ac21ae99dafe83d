package com.alipay.tianyan.mobilesdk;

/**
 * Framework hooks forwarded into Tianyan. An implementation is installed through
 * TianyanFactory.bind.
 */
public interface TianyanContext {

  /**
   * trigger when background to foreground
   */
  public void onFrameworkBroughtToForeground();

  /**
   * trigger when user leave hint
   */
  public void onFrameworkActivityUserLeavehint();

  public void onFrameworkActivityResume(String activityClassName);

  public void onPipelineClientStartup();
}
