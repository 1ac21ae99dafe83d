/*
 * Static logging facade that forwards verbose, info, debug, warn and error calls to one Logger
 * from LoggerFactory under the tag "WealthLog". The logger is built once when the class loads and
 * is shared by every caller. The public constructor adds nothing, since every method is static.
 */
package com.norriria.android.phone.wealth.utils;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

/**
 * 日志输出类
 *
 */
public class WealthLog {
    private static String TAG = "WealthLog";

    /**
     * Static initializers run in textual order, so TAG must stay above this line or the factory
     * would receive null.
     */
    private static Logger logger = LoggerFactory.getInstance(TAG);

    public WealthLog() {
    }

    /**
     * verbose
     *
     * @param message
     */
    public static void v(String message) {
        logger.v(message);
    }

    /**
     * info
     *
     * @param message
     */
    public static void i(String message) {
        logger.i(message);
    }

    /**
     * debug
     *
     * @param message
     */
    public static void d(String message) {
        logger.d(message);
    }

    /**
     * warn
     *
     * @param exception
     */
    public static void w(Throwable exception) {
        logger.w(exception);
    }

    public static void w(String content) {
        logger.w(content);
    }

    /**
     * error
     *
     * @param exception
     */
    public static void e(Throwable exception) {
        logger.e(exception);
    }

    public static void e(String content, Throwable exception) {
        logger.e(content, exception);
    }

    public static void e(String content) {
        logger.e(content);
    }
}
