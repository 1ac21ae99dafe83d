// Stand-in for the mPaaS common utils (com.alipay.mobile.common.utils, outside code, not served): loads a native library; one that can't be loaded is reported as false.
package com.alipay.mobile.common.utils.load;

public class LibraryLoadUtils {
    public static boolean loadLibrary(String name) {
        return loadLibrary(name, false);
    }

    public static boolean loadLibrary(String name, boolean throwOnError) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            if (throwOnError) {
                throw e;
            }
            return false;
        }
    }
}
