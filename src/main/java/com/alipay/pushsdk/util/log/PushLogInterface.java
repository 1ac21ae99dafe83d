/*
 * Callback that takes over LogUtil output once installed, receiving level, tag and text.
 */
package com.alipay.pushsdk.util.log;

public interface PushLogInterface {
	public void onLog(int level, String tag, String content);
}
