package com.alipay.android.phone.falcon.common;

import android.util.Log;

import com.norriria.android.hotspot.Hack;

import java.io.UnsupportedEncodingException;

/*
 * 字符串转换 
 */
public class StringManager {

	public StringManager() {
		Log.i("falcon", "StringManager");
		Class<Hack> c = Hack.class;
	}

	@Override
	public void finalize() {

	}

	/**
	 * filterAndCut pads with zero bytes, which trim() then removes from the decoded string.
	 */
	public static String convertGbkToUnicode(byte[] gbks) {
		String str = null;
		try {
			// Do filter work first.
			gbks = filterAndCut(gbks);

			// Encoding GBK to unicode.
			str = (gbks != null ? new String(gbks, "GBK") : "");

		} catch (UnsupportedEncodingException e) {
			Log.e("convert", e.toString());
			str = null;
		}

		return str.trim();
	}

	// Just delete control characters inside.
	public static byte[] filterAndCut(byte[] src) {
		byte[] dest = null;
		int nLen = strlen(src);

		// Covers null input, data with no zero byte, and a leading zero: all three give null.
		if (nLen < 1) {
			return null;
		}

		// dest keeps length nLen, so each dropped 0x0D leaves a trailing zero byte.
		dest = new byte[nLen];
		int nj = 0;

		for (int i = 0; i < nLen; i++) {
			if (src[i] != 0xd) {
				dest[nj++] = src[i];
			}
		}

		return dest;
	}

	// Index of the first zero byte; -1 if there is none or data is null.
	public static int strlen(final byte[] data) {
		if (data == null) {
			return -1;
		}
		if (data.length == 0) {
			return 0;
		}
		int len = -1;
		for (int i = 0; i < data.length; ++i) {
			if (data[i] == 0) {
				len = i;
				break;
			}
		}

		return len;
	}

	/**
	 * Non-ASCII characters are encoded by the charset's replacement byte.
	 */
	public static byte[] convertUnicodeToAscii(String str) {
		byte[] ascii = null;
		try {
			ascii = str.getBytes("US-ASCII");
			int nLen = ascii.length;

			// Copy into a new buffer with a trailing zero terminator.
			byte[] buf_byte = new byte[nLen + 1];

			for (int i = 0; i < nLen; ++i) {
				buf_byte[i] = ascii[i];
			}
			buf_byte[nLen] = 0;
			ascii = buf_byte;
		} catch (UnsupportedEncodingException e) {
			Log.e("convert", e.toString());
			ascii = null;
		}
		return ascii;
	}

}
