package com.norriria.android.phone.common.component.process;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

/**
 * Log
 */

public class ComponentLog {

    private static String TAG = "ComponentLog";
    /**
     * All static calls share this one logger tagged "ComponentLog", whatever class calls them.
     */
    private static Logger logger = LoggerFactory.getInstance(ComponentLog.TAG);

    /**
     * info message
     * @param msg message
     */
    public static void i(String msg) {
        logger.i(msg);
    }

    /**
     * debug message
     * @param msg message
     */
    public static void d(String msg) {
        logger.d(msg);
    }

    /**
     * warn message
     * @param msg message
     */
    public static void w(String msg) {
        logger.w(msg);
    }

    /**
     * warn message
     * @param tr throwable
     */
    public static void w(Throwable tr) {
        logger.w(tr);
    }

    /**
     * error message
     * @param msg message
     */
    public static void e(String msg) {
        logger.e(msg);
    }

    /**
     * error message
     * @param tr throwable
     */
    public static void e(Throwable tr) {
        logger.e(tr);
    }

    /**
     * error message
     * @param msg message
     * @param tr throwable
     */
    public static void e(String msg, Throwable tr) {
        logger.e(msg, tr);
    }

    /**
     * verbose message
     * @param msg message
     */
    public static void v(String msg) {
        logger.v(msg);
    }
}
