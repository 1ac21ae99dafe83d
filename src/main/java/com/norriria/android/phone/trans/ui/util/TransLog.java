/*
 * Forwards error, info, debug, verbose and warning messages and throwables to one shared Logger
 * made for the "TransLog" tag.
 */
package com.norriria.android.phone.trans.ui.util;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

public class TransLog {
    private static String TAG = "TransLog";
    /**
     * The logger is created once, when the class loads, from the TAG value at that moment.
     */
    private static Logger logger = LoggerFactory.getInstance(TAG);

    public static void e(String msg){
        logger.e(msg);
    }

    public static void e(Throwable tr){
        logger.e(tr);
    }

    public static void e(String msg, Throwable tr){
        logger.e(msg,tr);
    }

    public static void i(String msg){
        logger.i(msg);
    }

    public static void d(String msg){
        logger.d(msg);
    }

    public static void v(String msg){
        logger.v(msg);
    }

    public static void w(String msg){
        logger.w(msg);
    }

    public static void w(Throwable tr){
        logger.w(tr);
    }


}
