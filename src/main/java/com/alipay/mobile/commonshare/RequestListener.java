/*
 * Callback pair receiving either a response string or an exception.
 */
package com.alipay.mobile.commonshare;

public interface RequestListener {
	public void onComplete(String response);
	public void onException(Exception e);
}
