/*
 * Formats dates with one SimpleDateFormat cached per thread, because SimpleDateFormat instances
 * are not thread-safe; getSimpleDate yields yyyyMMddHHmmss with no separators.
 */
package com.norriria.android.bankstatement.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Title: DateUtil.java
 * @Description: 时间工具类
 */
public class DateUtil {

    private static final String pattern = "yyyyMMdd";

    private static final ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<SimpleDateFormat>();

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static SimpleDateFormat getDefaultFormat() {
        return getDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Re-applies the pattern on each call to the thread's single instance, so a returned formatter
     * must be used before that thread asks for another pattern; the locale is fixed when the
     * instance is first created.
     */
    private static SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat sdf = SDF_THREAD_LOCAL.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            SDF_THREAD_LOCAL.set(sdf);
        } else {
            sdf.applyPattern(pattern);
        }
        return sdf;
    }

    public static String getSimpleDate(Date date)  {
        SimpleDateFormat sdf = getDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }
}
