/*
 * Wraps android.util.Log behind one process-wide switch: each of the four level methods returns
 * without logging unless setIsDebugMode(true) has been called. The flag is volatile, so a change
 * made on one thread is seen by logging calls on others.
 */
package com.alipay.mobile.rome.syncservice.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 暴露logger给脚手架使用，本类内部使用，方便脚手架统一打印日志
 */
public class LogUtilSync {
	public static final String PRETAG = "sync_service_";
	
	private volatile static boolean isDebugMode;
	public static void setIsDebugMode(boolean isDebug) {
	    isDebugMode = isDebug;
	}

	public static boolean getIsDebugMode() {
		return isDebugMode;
	}
	
	public static void d(String tag, String msg) {
	    if (!isDebugMode) {
	        return;
	    }
		Log.d(tag, msg);
	}
	
	public static void i(String tag, String msg) {
	    if (!isDebugMode) {
            return;
        }
	    Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
	    if (!isDebugMode) {
            return;
        }
        Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
	    if (!isDebugMode) {
            return;
        }
        Log.e(tag, msg);
	}
	
	public static String getStatckString(Throwable e) {
		StringWriter sWriter = new StringWriter(512);
		// Renders the whole stack trace of e as text; e must not be null.
		e.printStackTrace(new PrintWriter(sWriter));
		return sWriter.toString();
	}
}
