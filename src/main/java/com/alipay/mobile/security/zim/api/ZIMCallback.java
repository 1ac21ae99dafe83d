/*
 * Single-method callback through which a ZIMResponse is handed back.
 */
package com.alipay.mobile.security.zim.api;

public interface ZIMCallback {
	void response(ZIMResponse resp);
}
