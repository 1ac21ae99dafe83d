package com.alipay.mobilelbs.biz.core.log;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the location module's slow work (cache reads and writes, logs).
 */
public class BackgroundExecutor2 {
	private static Handler handler;

	public static synchronized Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("lbs-background");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}
}
