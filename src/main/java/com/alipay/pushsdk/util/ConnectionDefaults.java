package com.alipay.pushsdk.util;

/**
 * Defaults of a push connection.
 */
public final class ConnectionDefaults {

	/**
	 * heartbeat interval in seconds
	 */
	public static final int heartbeatInterval = 180;
}
