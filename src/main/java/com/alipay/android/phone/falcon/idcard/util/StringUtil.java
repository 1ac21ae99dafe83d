/*
 * String helpers: a blank check that treats null and whitespace-only text as empty, and an
 * extractor that parses an int from the digits scattered through a string.
 */
package com.alipay.android.phone.falcon.idcard.util;

public class StringUtil {
	public static boolean isNullorEmpty(String s) {
		boolean bRet = true;
		
		if (s != null) {
			if ("".equals(s.trim())) return true;
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Keeps only digits, up to max_length of them: "a1b2c3" with 2 gives "12", so 12. Returns 0
	 * when no digit is found.
	 */
	public static int getInt(String s, int max_length) {
		int nRet = 0;
		
		if (isNullorEmpty(s)) return 0;
		String digits = "";
		for(int i = 0; i < s.length() && digits.length() < max_length; i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c)) {
				digits += c;
			}
		}
		
		if (!isNullorEmpty(digits)) {
			nRet = Integer.parseInt(digits);
		}
		return nRet;
	}
}
