package com.alipay.pushsdk.data;

import com.alipay.pushsdk.util.PushConstants;

/**
 * A holder class to provide tunable parameters
 * 
 */
public final class ConnectionConfig {

	/**
	 * the server host name to be connected
	 */
	public String host = "push.gateway.example";
	/**
	 * the server port to be connected
	 */
	public int port = 443;
	/**
	 * the access mode
	 */
	public int mode = PushConstants.DEFAULT_ACCESS_MODE;

}
