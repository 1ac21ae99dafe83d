/*
 * Provides minimal no-op tamper hooks: isTampered always returns false, setStatus discards its
 * argument, and a and b only forward to them.
 */
package com.nortenix;

import unnamed.TamperMarker;

public class dex2jar3 {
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
}
