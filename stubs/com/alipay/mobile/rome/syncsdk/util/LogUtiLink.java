/* Stand-in for the mPaaS sync SDK's long-link logger (com.alipay.mobile.rome.syncsdk.util.LogUtiLink):
   debug switch and minimum level, printing through android.util.Log. */
package com.alipay.mobile.rome.syncsdk.util;

import android.util.Log;

public class LogUtiLink {
    private static volatile boolean isDebugMode;
    private static volatile int logLevel = Log.VERBOSE;

    public static void setIsDebugMode(boolean debug) {
        isDebugMode = debug;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        if (isDebugMode && logLevel <= Log.DEBUG) {
            Log.d("sync_link_" + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e("sync_link_" + tag, msg);
        }
    }
}
