package com.alipay.pushsdk.util;

import java.util.HashMap;

/**
 * Protocol constants of the push SDK.
 */
public final class PushConstants {

	/**
	 * version of the push protocol, also the default access mode of a connection
	 */
	public static final int protocolVersion = 1;

	public static final int DEFAULT_ACCESS_MODE = protocolVersion;

	/**
	 * 调试用：从系统属性 rome.push.gw / rome.push.port / rome.push.version 读取推送地址，
	 * 没有配置主机时返回 null
	 */
	public static HashMap<String, String> getConfigAddr() {
		String host = System.getProperty("rome.push.gw");
		if (host == null || host.length() == 0) {
			return null;
		}
		HashMap<String, String> addr = new HashMap<String, String>();
		addr.put("host", host);
		addr.put("port", System.getProperty("rome.push.port", ""));
		addr.put("version", System.getProperty("rome.push.version", ""));
		return addr;
	}
}
