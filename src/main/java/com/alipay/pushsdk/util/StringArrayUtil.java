package com.alipay.pushsdk.util;

public final class StringArrayUtil {

	public static String join(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}

	public static boolean contains(String[] values, String value) {
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Names are "<millis>_<msgKey>"; the part after the first '_' is compared with the key.
	 */
	public static boolean containsMsgKey(String[] names, String msgKey) {
		for (String name : names) {
			int i = name.indexOf('_');
			if (i >= 0 && name.substring(i + 1).equals(msgKey)) {
				return true;
			}
		}
		return false;
	}
}
