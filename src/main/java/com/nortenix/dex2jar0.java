package com.nortenix;

import unnamed.TamperMarker;

public class dex2jar0 {
    public static int flag = 0;

    public void antidex2jar(byte value, @TamperMarker int test) {
    }

    /**
     * Always false, so setStatus(isTampered() ? 1 : 0) passes 0.
     */
    public static boolean isTampered() {
        return false;
    }

    public static void setStatus(int i) {
    }
}
