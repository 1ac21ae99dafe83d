/*
 * Formats epoch-millisecond timestamps as local date-time text and tests whether a timestamp lies
 * no more than a given number of seconds in the past.
 */
package com.alipay.pushsdk.util;

import com.alipay.pushsdk.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    private static final String logTag = LogUtil.makeLogTag(TimeUtil.class);

    public static String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
        return dateFormat.format(time);
    }

    /**
     * The gap is cut to whole seconds by integer division, so with seconds=5 a time 5.9 s ago
     * gives between=5 and returns true.
     */
    public static boolean isWithinSeconds(long time, long seconds) {
        long between = (System.currentTimeMillis() - time) / 1000;
        LogUtil.d(4, logTag, "isBetweenTime compareTime=" + seconds + ", between=" + between);

        if (between <= seconds) {
            return true;
        }

        return false;
    }
}
