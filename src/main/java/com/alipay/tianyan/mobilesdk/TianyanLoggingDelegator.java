package com.alipay.tianyan.mobilesdk;

/**
 * sets the background states that TianyanLoggingStatus reports
 */
public class TianyanLoggingDelegator {

  public static void setMonitorBackground(boolean background) {
    TianyanLoggingStatus.sMonitorBackground = background;
  }

  public static void setFrameworkBackground(boolean background) {
    TianyanLoggingStatus.sFrameworkBackground = background;
  }

  public static void setStrictBackground(boolean background) {
    TianyanLoggingStatus.sStrictBackground = background;
  }

  public static void setRelaxedBackground(boolean background) {
    TianyanLoggingStatus.sRelaxedBackground = background;
  }
}
