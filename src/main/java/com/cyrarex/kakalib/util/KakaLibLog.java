package com.cyrarex.kakalib.util;

import android.util.Log;

public final class KakaLibLog {

	/**
	 * Off until setLogSwitcher is called. KaKaLibConfig.sdkGlobalInit turns it on only when not in
	 * release mode.
	 */
	private static boolean isPrintLog = false;
	
	private static final String HUOYAN = "HuoYanSdk";

	/**
	 * @return 当前log设置是否显示
	 * */
	public static boolean getLogStatus(){
		return isPrintLog;
	}
	
	/**
	 * set log switcher
	 * 
	 * @param isNeedLog
	 *            true will print log output , or do not output anything.
	 */
	public static void setLogSwitcher(boolean isNeedLog) {
		isPrintLog = isNeedLog;
	}
	
	/**
	 * Send a DEBUG log message
	 * 
	 * @param localTag
	 *            is the localTag
	 * @param logInfo
	 *            The message you would like logged.
	 */
	public static void Logd(String localTag , String logInfo) {
		// A null tag or message drops the line even with logging on. Every level logs under the
		// single Android tag HuoYanSdk with the local tag prefixed, e.g. "Camera#opened".
		if (localTag != null && logInfo != null) {
			if (isPrintLog) {
				Log.d(HUOYAN, localTag + "#" + logInfo);
			}
		}

	}

	/**
	 * Send a ERROR log message
	 * 
	 * @param localTag
	 *            is the localTag
	 * @param logInfo
	 *            The message you would like logged.
	 */
	public static void Loge(String localTag , String logInfo) {
		if (localTag != null && logInfo != null) {
			if (isPrintLog) {
				Log.e(HUOYAN, localTag + "#" + logInfo);
			}
		}
	}


	/**
	 * Send a INFO log message
	 * 
	 * @param localTag
	 *            is the localTag
	 * @param logInfo
	 *            The message you would like logged.
	 */
	public static void Logi(String localTag , String logInfo) {
		if (localTag != null && logInfo != null) {
			if (isPrintLog) {
				Log.i(HUOYAN, localTag + "#" + logInfo);
			}
		}
	}


	/**
	 * Send a VERBOSE log message
	 * 
	 * @param localTag
	 *            is the localTag
	 * @param logInfo
	 *            The message you would like logged.
	 */
	public static void Logv(String localTag , String logInfo) {
		if (localTag != null && logInfo != null) {
			if (isPrintLog) {
				Log.v(HUOYAN, localTag + "#" + logInfo);
			}
		}
	}


	/**
	 * Send a WARN log message
	 * 
	 * @param localTag
	 *            is the localTag
	 * @param logInfo
	 *            The message you would like logged.
	 */
	public static void Logw(String localTag , String logInfo) {
		if (localTag != null && logInfo != null) {
			if (isPrintLog) {
				Log.w(HUOYAN, localTag + "#" + logInfo);
			}
		}
	}

	/***************************** time monitor ***************************/
	/**
	 * 输出时间打点，记录时间流向
	 * */
	public static void printTime(String tag){
		// Written at error level. The output looks like "<millis> # decode@threadThread:main".
		if (isPrintLog) {
			String name = Thread.currentThread().getName();
			KakaLibLog.Loge("Time", System.currentTimeMillis()+" # "+tag+"@"+"threadThread:"+name);
		}
	}
}
