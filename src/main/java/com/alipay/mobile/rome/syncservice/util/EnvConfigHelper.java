/*
 * Answers two environment questions as static calls: the sandbox check is fixed to false, and the
 * debug check reads the running app's package info through the shared application context.
 */
package com.alipay.mobile.rome.syncservice.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 本类内部使用，主要用来传递配置，脚手架用
 */
public class EnvConfigHelper {
	private static final String	LOGTAG	= LogUtilSync.PRETAG + EnvConfigHelper.class.getSimpleName();

	/***
	 * 是否沙箱环境
	 */
	public static boolean isSandbox() {
		return false;
	}

	/***
	 * 是否debug包
	 */
	public static boolean isDebug() {
		try {
			Context context = AppContextHelper.getApplicationContext();
			String pname = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(pname, PackageManager.GET_CONFIGURATIONS);
			// A nonzero mask means the app was built debuggable; any exception, such as a missing
			// context, gives false.
			return (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
			LogUtilSync.w(LOGTAG, "isDebug [ Exception=" + e + " ]");
			return false;
		}
	}
}
