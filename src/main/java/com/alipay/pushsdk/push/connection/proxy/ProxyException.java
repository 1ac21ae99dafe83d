/*
 * IOException for proxy failures whose message starts with the proxy type: for example, SOCKS with
 * "auth" gives "Proxy Exception SOCKS : auth".
 */
package com.alipay.pushsdk.push.connection.proxy;

import java.io.IOException;

public class ProxyException extends IOException {
	private static final long serialVersionUID = 1L;

	public ProxyException(ProxyInfo.ProxyType type, String msg, Throwable cause) {
		// The cause appears only as text in the message and is not chained as the exception's
		// cause.
		super("Proxy Exception " + type.toString() + " : " + msg + ", " + cause);
	}

	public ProxyException(ProxyInfo.ProxyType type, String msg) {
		super("Proxy Exception " + type.toString() + " : " + msg);
	}

	public ProxyException(ProxyInfo.ProxyType type) {
		super("Proxy Exception " + type.toString() + " : Unknown Error");
	}
}
