package com.alipay.pushsdk.push.connection;

/**
 * Connection timings and link-hold switches, shared by the whole push process. The server sets
 * them through its config packet.
 */
public final class ConnectionSettings {

	private static long lastRecvTime;
	private static long lastConnectedTime;
	private static int keepLiveTime;
	private static int reconnectTime;
	private static int heartTimeout;
	private static boolean ctrlSelf = true;
	private static boolean ctrlAlways = true;
	private static boolean pushDisabled;

	public static void setLastRecvTime(long time) {
		lastRecvTime = time;
	}

	public static void setLastConnectedTime(long time) {
		lastConnectedTime = time;
	}

	public static long getLastConnectedTime() {
		return lastConnectedTime;
	}

	public static int getKeepLiveTime() {
		return keepLiveTime;
	}

	public static void setKeepLiveTime(int time) {
		keepLiveTime = time;
	}

	public static int getReconnectTime() {
		return reconnectTime;
	}

	public static void setReconnectTime(int time) {
		reconnectTime = time;
	}

	public static void setHeartTimeout(int timeout) {
		heartTimeout = timeout;
	}

	public static boolean isCtrlSelf() {
		return ctrlSelf;
	}

	public static void setCtrlSelf(boolean value) {
		ctrlSelf = value;
	}

	public static boolean isCtrlAlways() {
		return ctrlAlways;
	}

	public static void setCtrlAlways(boolean value) {
		ctrlAlways = value;
	}

	/**
	 * The app's push switch (PushSettings) as read at the last connect.
	 */
	public static boolean isPushDisabled() {
		return pushDisabled;
	}

	public static void setPushDisabled(boolean value) {
		pushDisabled = value;
	}
}
