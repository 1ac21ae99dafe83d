/* Stand-in for the network SDK's own fallback logger (com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils, not
   served by any registry): writes to Android's log. */
package com.alipay.mobile.common.netsdkextdepend.selfutil;

import android.util.Log;

public class InnerLoggerUtils {
    public static void warn(String tag, String log) {
        Log.w(tag, log);
    }
}
