package com.alipay.pushsdk.push;

/**
 * Runtime state of the push process that outlives one connection.
 */
public final class PushRuntime {

	private static final PushRuntime instance = new PushRuntime();
	private static int reconnectCount;

	public static PushRuntime getInstance() {
		return instance;
	}

	/**
	 * Called before a start asked for from outside (IPP call): reconnecting starts over.
	 */
	public static synchronized void prepare() {
		reconnectCount = 0;
	}

	public static synchronized void resetRuntime() {
		reconnectCount = 0;
	}

	public static synchronized int getReconnectCount() {
		return reconnectCount;
	}
}
