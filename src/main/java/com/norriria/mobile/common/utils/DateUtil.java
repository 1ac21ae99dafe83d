package com.norriria.mobile.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Time utility class
 */
public class DateUtil {
    /**
     * to format time like yy-MM-dd
     */
    public static final String TIME_FORMAT_YYMMDD_WITH_RUNG_DIVIDER = "yy-MM-dd";

    /**
     * to format time like yyyyMMdd
     */
    public static final String TIME_FORMAT_YYYYMMDD = "yyyyMMdd";

    /**
     * to format time like yyyy-MM-dd
     */
    public static final String TIME_FORMAT_YYYYMMDD_WITH_RUNG_DIVIDER = "yyyy-MM-dd";

    /**
     * to format time like yyyy.M.d
     */
    public static final String TIME_FORMAT_SIMPLIFIED_YYYYMMDD_WITH_DOT = "yyyy.M.d";

    /**
     * to format time,like yy-MM-dd HH:mm:ss
     */
    public static final String TIME_FORMAT_YYMMDD_HHMMSS = "yy-MM-dd HH:mm:ss";

    /**
     * MM and dd are zero-padded, e.g. March 5 gives "03" and "05".
     */
    public static final String TIME_FORMAT_MONTH_MM = "MM";
    public static final String TIME_FORMAT_DAY_DD = "dd";
    public static final String TIME_FORMAT_YEAR_YYYY = "yyyy";


    /**
     * get start time of current day
     */
    public static long getStartTimeOfCurrentDay() {
        Calendar currentDate = Calendar.getInstance();
        // Calendar.MONTH is zero-based and goes straight into GregorianCalendar, which uses the
        // same base. The result is local midnight, 00:00:00.000.
        return getTime(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE), 0, 0, 0);
    }


    public static long getEndTimeOfCurrentDay() {
        Calendar currentDate = Calendar.getInstance();
        // This is 23:59:59.000 local time, so the last 999 ms of the day fall after it.
        return getTime(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE), 23, 59, 59);
    }


    /**
     * get current time
     */
    public static long getCurrentTime() {
        Calendar currentDate = Calendar.getInstance();
        return currentDate.getTimeInMillis();
    }

    /**
     * get time from the given date fields
     *
     * @param year  int year
     * @param month int month
     * @param day   int day
     * @param hour  int hour
     * @param min   int minute
     * @param ss    int second
     * @return long,this time of TimeZone
     */
    public static long getTime(int year, int month, int day, int hour, int min, int ss) {
        // month is zero-based (0 = January) and the default time zone applies. Milliseconds are 0.
        // Out-of-range fields roll over, e.g. month 0, day 32 gives February 1.
        GregorianCalendar cal = new GregorianCalendar(year, month, day, hour, min, ss);
        return cal.getTimeInMillis();
    }

    /**
     * @param mills long, get time form mills
     * @param pattern  a formatter for date
     * @return a string that after formatting
     */
    public static String getTime(long mills, String pattern) {
        // A new formatter is made per call because SimpleDateFormat isn't thread-safe. Default
        // locale and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(mills));
    }

    public static String formatToYear(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_YEAR_YYYY, Locale.getDefault());
        return sdf.format(new Date(millis));
    }

    public static String formatToMonth(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_MONTH_MM, Locale.getDefault());
        return sdf.format(new Date(millis));
    }

    public static String formatToDay(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_DAY_DD, Locale.getDefault());
        return sdf.format(new Date(millis));
    }
}
