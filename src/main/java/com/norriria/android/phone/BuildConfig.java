package com.norriria.android.phone;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.norriria.android.phone";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 197;
    public static final String VERSION_NAME = "3.7.2.111214";
    public static final String PLATFORM = "all";
    public static final String MESSAGE = "I am the base apk";
    public static final boolean ENABLE_SWITCH_ENV = false;
    public static final String TINKER_ID = "tinker_id_3.3.0.0414";
}
