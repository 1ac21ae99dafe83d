package com.alipay.pushsdk.push.a;

/**
 * Told whether a connect attempt reached the push server.
 */
public interface PushCallback {

	void onConnected();

	void onConnectFailed(Exception e);
}
