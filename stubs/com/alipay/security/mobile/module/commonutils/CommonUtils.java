/* Stand-in for the device-token SDK's string helpers (com.alipay.security.mobile.module.commonutils.CommonUtils, not served by
   any registry). */
package com.alipay.security.mobile.module.commonutils;

public class CommonUtils {
    /** True for null, "" and whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
