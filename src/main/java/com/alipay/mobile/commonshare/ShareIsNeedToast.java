/*
 * Reads the NEED_SHOW_TOAST flag from a share's extra info, and returns true when the content, the
 * map or the value is missing.
 */
package com.alipay.mobile.commonshare;

public class ShareIsNeedToast {

	/**
	 * Determine whether the need to show Toast
	 */
	public static boolean isNeedToast(ShareContent shareContent) {

		if (shareContent != null && shareContent.getExtraInfo() != null) {
			Object value = shareContent.getExtraInfo().get(
					ShareConstant.NEED_SHOW_TOAST);
			if (null != value) {
				return (Boolean) value;
			}
		}

		return true;
	}
}
