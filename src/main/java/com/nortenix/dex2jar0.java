/*
 * Provides static tamper-status hooks that report nothing. isTampered always returns false and
 * setStatus ignores its argument, while a, b, check and mark only forward to those two.
 */
package com.nortenix;

import unnamed.TamperMarker;

public class dex2jar0 {
    public static int flag = 0;

    public void antidex2jar(byte value, @TamperMarker int test) {
    }

    public static boolean isTampered() {
        return false;
    }

    public static void setStatus(int i) {
    }

    public static boolean a() {
        return isTampered();
    }

    public static void b(int i) {
        setStatus(i);
    }

    public static boolean check() {
        return isTampered();
    }

    public static void mark(int i) {
        setStatus(i);
    }
}
