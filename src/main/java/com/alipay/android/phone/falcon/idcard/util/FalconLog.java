/*
 * Sends info, error and debug messages to the platform trace logger, all under one shared tag so
 * they can be filtered together.
 */
package com.alipay.android.phone.falcon.idcard.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class FalconLog {
	static String tag = "falcon_for_mybank";
	
	public static void i(String msg){
		LoggerFactory.getTraceLogger().info(tag, msg);
	}
	
	public static void e(String msg){
		LoggerFactory.getTraceLogger().error(tag, msg);
	}
	
	public static void d(String msg){
		LoggerFactory.getTraceLogger().debug(tag, msg);
	}
}
