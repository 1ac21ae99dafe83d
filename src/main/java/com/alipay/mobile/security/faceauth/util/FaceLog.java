package com.alipay.mobile.security.faceauth.util;

import android.util.Log;

/**
 * Log of the face detection: every message goes to the android log under the one fixed tag below.
 */
public class FaceLog {
    static String tag = "faceauth";

    public static void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
