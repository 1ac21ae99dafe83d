/*
 * Sends messages to the Android log only while a static switch is on: a() turns it on, b() turns
 * it off, and both log methods then do nothing. A null tag falls back to the default tag and a
 * null message becomes "".
 */
package com.megvii.livenessdeteciton.obf;

import android.util.Log;

public final class d {
    private static boolean a = false;
    private static String b = "MegviiSDK";

    public static void a() {
        a = true;
    }

    public static void b() {
        a = false;
    }

    /**
     * The levels cross over: a(String) logs at debug level through b(String, String), while
     * b(String) logs at error level.
     */
    public static void a(String string) {
        d.b(b, string);
    }

    public static void b(String string) {
        d.a(b, string);
    }

    public static void a(String string, String string2) {
        if (a) {
            if (string == null) {
                string = b;
            }
            if (string2 == null) {
                string2 = "";
            }
            Log.e(string, string2);
        }
    }

    public static void b(String string, String string2) {
        if (a) {
            if (string == null) {
                string = b;
            }
            if (string2 == null) {
                string2 = "";
            }
            Log.d(string, string2);
        }
    }
}
