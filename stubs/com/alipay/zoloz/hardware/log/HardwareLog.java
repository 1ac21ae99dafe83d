// Stand-in for the zoloz camera library's log (com.alipay.zoloz.hardware.log.HardwareLog), which the tree does not hold:
// messages go to the android log.
package com.alipay.zoloz.hardware.log;

import android.util.Log;

public class HardwareLog {
    private static final String TAG = "HardwareLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
