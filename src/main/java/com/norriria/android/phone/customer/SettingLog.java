package com.norriria.android.phone.customer;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

public class SettingLog {
    /**
     * TAG is read only once, when the logger is created, so reassigning it later does not change
     * the output.
     */
    protected static String TAG = "setting";
    /**
     * Every method forwards to this single logger.
     */
    private static Logger logger = LoggerFactory.getInstance(TAG);

    /**
     * print the verbose log
     */
    public static void v(String msg) {
        logger.v(msg);
    }

    /**
     * print the debug log
     */
    public static void d(String msg) {
        logger.d(msg);
    }

    /**
     * print the info log
     */
    public static void i(String msg) {
        logger.i(msg);
    }

    /**
     * print the warn log
     */
    public static void w(Throwable tr) {
        logger.w(tr);
    }

    public static void w(String msg) {
        logger.w(msg);
    }

    /**
     * print the error log
     */
    public static void e(Throwable tr) {
        logger.e(tr);
    }

    public static void e(String msg) {
        logger.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        logger.e(msg, tr);
    }

}
