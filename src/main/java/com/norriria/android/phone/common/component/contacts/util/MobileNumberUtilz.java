/*
 * Thin wrappers over the library's China mainland mobile-number trim and format helpers;
 * getMobileNum also returns null for null input or any number containing a hyphen.
 */
package com.norriria.android.phone.common.component.contacts.util;

import com.alipay.mobile.common.utils.MobileNumberUtil;

public class MobileNumberUtilz {
	public static String getMobileNum(final String phoneNum) {
		String mobile = null;
		if (phoneNum != null) {
			if (phoneNum.contains("-")) {
				return null; // hyphenated numbers are not mobile numbers
			}
			mobile = MobileNumberUtil.trimChinaMainlandMobile(phoneNum);
		}
		return mobile;
	}
	/**
	 * Passes the number straight through, without getMobileNum's null or hyphen check.
	 */
	public static String getMobileNumWith(final String phoneNum) {
		return MobileNumberUtil.trimChinaMainlandMobile(phoneNum);
	}
	public static String formatMobileNum(final String phoneNum){
		return MobileNumberUtil.formatChinaMainlandMobile(phoneNum);
	}
}
