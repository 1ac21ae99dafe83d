package com.alipay.android.phone.falcon.idcard.util;

/**
 * Loads a native library; a library that can't be loaded is logged and reported as false.
 */
public class LibraryLoadUtils {

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            FalconLog.e("loadLibrary " + name + " failed: " + t);
            return false;
        }
    }
}
