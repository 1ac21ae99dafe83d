/*
 * Static logging helpers that forward every call to one shared Logger created under the HallLog
 * tag, so callers need no logger instance.
 */
package com.norriria.android.phone.servicehall.util;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

public class HallLog {
	
	private static String TAG = "HallLog";
	
	/**
	 * The logger is created once when the class loads, and every method writes through it.
	 */
	private static Logger logger = LoggerFactory.getInstance(TAG);
	
    public static void d(String msg) {
    	logger.d(msg);
    }
    
    public static void e(String msg) {
    	logger.e(msg);
    }
    
    public static void e(Throwable e) {
    	logger.e(e);
    }
    
    public static void e(String msg, Throwable e) {
    	logger.e(msg, e);
    }
    
    public static void i(String msg) {
    	logger.i(msg);
    }
    
    public static void v(String msg) {
    	logger.v(msg);
    }
    
    public static void w(String msg) {
    	logger.w(msg);
    }
    
    public static void w(Throwable e) {
    	logger.w(e);
    }
}
