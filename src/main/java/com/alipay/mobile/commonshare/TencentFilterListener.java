/*
 * Lets the host app veto a share before silentShare handles it.
 */
package com.alipay.mobile.commonshare;

public interface TencentFilterListener {

	/**
	 * Returning true makes silentShare return without sharing.
	 */
	public boolean isFilter(int shareType, ShareContent shareContent);
}
