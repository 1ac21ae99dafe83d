/* Stand-in for the quick-pay SDK's log helper (com.alipay.android.app.util.LogUtils, not served by any registry): writes to
   Android's log. */
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "msp";

    public static void printExceptionStackTrace(Throwable e) {
        Log.w(TAG, e);
    }
}
