/*
 * Routes every logging call straight to android.util.Log at the matching priority.
 * NetLoggerFactory creates this class lazily as the fallback backend when no other logger has been
 * installed.
 */
package com.alipay.common.mobilesdk.jsse.utils.log;

import android.util.Log;

public class AndroidNetLogger implements NetLoggerInterface {
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void warn(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void error(String tag, Throwable tr) {
        // Log.e has no overload that takes only a tag and a throwable, so an empty message is
        // passed with the throwable.
        Log.e(tag, "", tr);
    }

    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Logs at info priority, so printInfo and info differ only by name in this backend.
     */
    public void printInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void printError(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
