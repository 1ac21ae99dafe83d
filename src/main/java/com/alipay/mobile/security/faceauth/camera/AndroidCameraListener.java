/*
 * Callback through which a camera reports failures as an integer error code.
 */
package com.alipay.mobile.security.faceauth.camera;

public interface AndroidCameraListener {
	void onError(int errorCode);
}
