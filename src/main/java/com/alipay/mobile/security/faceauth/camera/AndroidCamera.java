/*
 * Declares the camera operations face capture calls: opening with a DeviceSetting, previewing into
 * a surface, stopping, reporting view rotation, and routing frames and errors to callbacks.
 */
package com.alipay.mobile.security.faceauth.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

public interface AndroidCamera {
	void setListener(AndroidCameraListener mAndroidCameraListener);

	void setPreviewCallback(Camera.PreviewCallback previewCallback);

	void stopCamera();

	void startPreview(SurfaceHolder holder, float previewRate);

	void openCamera(DeviceSetting deviceSetting);

	int getCameraViewRotation();
}
