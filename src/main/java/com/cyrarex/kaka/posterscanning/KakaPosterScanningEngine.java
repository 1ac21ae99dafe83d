/*
 * Turns a camera preview frame into a Base64 string of poster features. It hands the frame to the
 * native imgTest routine from the PosterScanning library and encodes the bytes that routine fills
 * in. The library is loaded once in the static block. If loading or the native call fails, the
 * error is only logged and callers get an empty string.
 */
package com.cyrarex.kaka.posterscanning;

import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;

/**
 * 海报扫描引擎，提供特征值提取的逻辑
 */

public final class KakaPosterScanningEngine {

	private static final String TAG = "KakaPosterScanningEngine";

	static {
		try {
			System.loadLibrary("PosterScanning");
		} catch (UnsatisfiedLinkError e) {
			KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");

		}
	}

	/**
	 * 得到海报拍照的特征值
	 * 
	 * @return Base64编码的特征值字符串
	 */
	public static String getPosterFeature(byte[] data, int previewWidth,
			int previewHeight) {

		if (data == null || data.length < 1) {
			return "";
		}

		// A 9216-byte scratch buffer that the native routine writes into; the int it returns is
		// how many leading bytes are copied out below.
		byte[] fea = new byte[1024 * 9];
		String encodedFeature = "";

		try {
			int length = imgTest(data, previewWidth, previewHeight, fea);
			// A negative count means no feature was produced, so the empty string is returned
			// unchanged.
			if (length < 0) {
				return encodedFeature;
			}

			byte[] result = new byte[length];
			for (int i = 0; i < result.length; i++) {
				result[i] = fea[i];
			}

			// Base64.DEFAULT wraps lines and adds a trailing newline.
			encodedFeature = Base64.encodeToString(result, Base64.DEFAULT);
		} catch (UnsatisfiedLinkError e) {
			KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");

		}
		return encodedFeature;
	}

	// ============海报特征值提取的代码======================================

	private static native int imgTest(byte[] data, int previewWidth,
			int previewHeight, byte[] feature);

	private static native int initAr();

	private static native int destroyAr();
}
