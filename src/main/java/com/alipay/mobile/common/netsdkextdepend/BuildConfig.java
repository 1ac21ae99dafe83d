package com.alipay.mobile.common.netsdkextdepend;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.mobile.common.netsdkextdepend";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-netsdkextdepend";
  public static final String BUNDLE_VERSION = "1.0.2.190816103841";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
}
