package com.alipay.tianyan.mobilesdk;

import com.alipay.android.phone.mobilesdk.monitor.handlers.TimeTicksHandler;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

/**
 * background states of the client as seen by tianyan, and its switches from the config service
 */
public class TianyanLoggingStatus {

  static volatile boolean sMonitorBackground = true;
  static volatile boolean sFrameworkBackground = true;
  static volatile boolean sStrictBackground = true;
  static volatile boolean sRelaxedBackground = true;

  public static boolean isMonitorBackground() {
    return sMonitorBackground;
  }

  public static boolean isFrameworkBackground() {
    return sFrameworkBackground;
  }

  public static boolean isStrictBackground() {
    return sStrictBackground;
  }

  public static boolean isRelaxedBackground() {
    return sRelaxedBackground;
  }

  /** Each monitor wakeup counts as a time tick for the time ticks handler, once it is created. */
  public static void acceptTimeTicksMadly() {
    try {
      TimeTicksHandler.getInstance().acceptTicksMadly();
    } catch (IllegalStateException e) {
      // not created yet: the tick is dropped
    }
  }

  /** The value of the config key, or defaultValue when there is no config service or no value. */
  public static String getConfigValueByKey(String key, String defaultValue) {
    ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
    if (configService == null) {
      return defaultValue;
    }
    return configService.getConfig(key, defaultValue);
  }
}
