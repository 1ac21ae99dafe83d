package com.alipay.mobile.commonshare;

/**
 * Hands a channel's outcome to the ShareActionListener set on CommonShareService.
 */
public class CallBackUtils {

	public static void onSuccess(int channel) {
		ShareActionListener listener = CommonShareService.getInstance().getmShareActionListener();
		if (listener != null) {
			listener.onComplete(channel);
		}
	}

	public static void onException(int channel, int statusCode) {
		ShareActionListener listener = CommonShareService.getInstance().getmShareActionListener();
		if (listener != null) {
			listener.onException(channel, new ShareException(statusCode));
		}
	}
}
