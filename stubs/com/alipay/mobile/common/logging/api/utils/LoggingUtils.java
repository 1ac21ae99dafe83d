// Stand-in for the mPaaS logging SDK's LoggingUtils (outside code): formats extra parameters.
package com.alipay.mobile.common.logging.api.utils;

public class LoggingUtils {
    /** Appends "k=v", preceded by "^" when isAppend is set. */
    public static void convertExtParams2StringBuilder(StringBuilder sb, String key, String value, boolean isAppend) {
        if (isAppend) {
            sb.append('^');
        }
        sb.append(key).append('=').append(value);
    }
}
