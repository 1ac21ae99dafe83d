/*
 * Checks whether the device can run detection. It returns ENV_ERROR_LOW_OS below KitKat,
 * ENV_ERROR_UNSUPPORTED_CPU when the primary ABI is not armeabi-v7a, and ENV_ERROR_NO_FRONT_CAMERA
 * when no front camera is found. When all three checks pass it returns ENV_ERROR_INVALID.
 */
package com.alipay.mobile.security.faceeye.workspace;

import android.hardware.Camera;
import android.os.Build;

/**
 * 
 * 环境检测
 */
public class EnvCheck {

	/**
	 * Returns the index of the first front-facing camera, or -1 if there is none. The count stays
	 * 0 on FROYO and below or when the count query throws, and any camera whose info lookup throws
	 * is skipped.
	 */
	private static int findFrontCameraId() {
		int numCameras = 0;
		try {
			if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
				numCameras = Camera.getNumberOfCameras();
			}
		} catch (Throwable e) {
			e.toString();
		}

		for (int i = 0; i < numCameras; i++) {
			try {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					return i;
				}
			} catch (Throwable e) {
				continue;
			}
		}
		return -1;
	}
	

	/**
	 * 环境检测
	 */
	public static EnvErrorType checkEnvironment() {
		EnvErrorType type = EnvErrorType.ENV_ERROR_INVALID;

		boolean versionTooLow = false;
		if (Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.KITKAT) {
			versionTooLow = true;
		}

		if (versionTooLow) {
			return EnvErrorType.ENV_ERROR_LOW_OS;
		}

		//CPU
		if( !"armeabi-v7a".equals(Build.CPU_ABI) ) {
			return EnvErrorType.ENV_ERROR_UNSUPPORTED_CPU;
		}

		if(findFrontCameraId() == -1)
		{
			return EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA;
		}

		return type;
	}
}
