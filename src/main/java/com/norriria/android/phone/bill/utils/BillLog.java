package com.norriria.android.phone.bill.utils;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

/**
 * 日志操作类
 * 
 */
public class BillLog {
	/**
	 * Every method forwards to one shared logger created with the tag "BillLog", so all
	 * bill-module output shares that tag.
	 */
	private static String TAG = "BillLog";
	private static Logger logger = LoggerFactory.getInstance(TAG);

	/**
	 * VERBOSE输出
	 * @param msg
	 */
	public static void v(String msg) {
		logger.v(msg);
	}

	/**
	 * 普通信息输出
	 * @param msg
	 */
	public static void i(String msg) {
		logger.i(msg);
	}

	/**
	 * 错误信息输出
	 * @param msg
	 */
	public static void e(String msg) {
		logger.e(msg);
	}

	/**
	 * 错误信息输出
	 * @param th
	 */
	public static void e(Throwable th) {
		logger.e(th);
	}

	/**
	 * 错误信息输出
	 * @param msg
	 * @param th
	 */
	public static void e(String msg, Throwable th) {
		logger.e(msg, th);
	}

	/**
	 * 警告信息输出
	 * @param msg
	 */
	public static void w(String msg) {
		logger.w(msg);
	}

	/**
	 * 警告信息输出
	 * @param th
	 */
	public static void w(Throwable th) {
		logger.w(th);
	}

	/**
	 * 调试信息输出
	 * @param msg
	 */
	public static void d(String msg) {
		logger.d(msg);
	}
}
