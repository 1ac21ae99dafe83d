/* Stand-in for the click-tracking SDK's log helper (com.alipay.mobile.monitor.track.spm.SpmLogCator, not served by any
   registry): writes to Android's log. */
package com.alipay.mobile.monitor.track.spm;

import android.util.Log;

public class SpmLogCator {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, "", e);
    }
}
