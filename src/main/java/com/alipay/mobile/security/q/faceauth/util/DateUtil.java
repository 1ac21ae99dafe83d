/*
 * Formats a millisecond epoch timestamp as a year-month-day hour-minute-second string.
 */
package com.alipay.mobile.security.q.faceauth.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getDateFormat(long time) {
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe; the
        // JVM's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
