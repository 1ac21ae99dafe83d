/*
 * Runs the request through HttpManager on a new background thread each call, and reports the
 * response or exception to the listener on that thread.
 */
package com.alipay.mobile.commonshare;

public class AsyncWeiboRunner {

	public static void request(final String url, final WeiboParameters params,
			final String httpMethod, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The value of the "pic" parameter is also passed to openUrl as its own
					// argument.
					String resp = HttpManager.openUrl(url, httpMethod, params,
							params.getValue("pic"));
					if (listener != null) {
						listener.onComplete(resp);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onException(e);
					}
				}
			}
		}.start();
	}

}
