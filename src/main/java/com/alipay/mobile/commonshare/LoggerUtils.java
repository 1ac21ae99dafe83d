/*
 * shareLog's switch has only a default that returns, so every tag and message is discarded.
 */
package com.alipay.mobile.commonshare;

import com.norriria.android.hotspot.Hack;

public class LoggerUtils {
	public LoggerUtils() {
		Class<Hack> c = Hack.class;
	}

	/**
	 * 不做任何处理
	 * 
	 * @param tag
	 * @param resultlog
	 */
	public static void shareLog(int tag, String resultlog) {
		switch (tag) {
		default:
			return;
		}
	}
}
