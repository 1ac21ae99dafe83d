package com.alipay.pushsdk.push.a;

import com.alipay.pushsdk.push.PushCore;

/**
 * A connect asked for by the push core: once the link is up the app registers on it, a failed
 * attempt drops the link.
 */
public class ConnectRequest implements PushCallback {

	private final PushCore pushCore;

	public ConnectRequest(PushCore pushCore) {
		this.pushCore = pushCore;
	}

	@Override
	public void onConnected() {
		pushCore.register();
	}

	@Override
	public void onConnectFailed(Exception e) {
		pushCore.disconnect();
	}
}
