/*
 * Decides whether the device can run camera capture: checkEnvironment first requires the primary
 * CPU ABI to be armeabi-v7a or x86, then looks for a camera whose facing matches the DeviceSetting
 * camera ID. Each check leaves 0, 101 for no matching camera or 102 for an unsupported ABI, which
 * getErrorCode reports afterwards.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

/***
 * 检测设备是否可以开启摄像头
 *
 */
public class CommonInspector implements Inspector {
    private Context mContext;
    private int mErrorCode;
    private DeviceSetting mDeviceSetting;

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    public CommonInspector(Context context, DeviceSetting deviceSetting) {
        this.mContext = context;
        // A null setting is replaced by a default DeviceSetting, so findFacingCamera never
        // receives null from check.
        if (deviceSetting == null) {
            this.mDeviceSetting = new DeviceSetting();
        } else {
            this.mDeviceSetting = deviceSetting;
        }
    }


    @Override
    public boolean checkEnvironment() {

        return check();
    }

    private boolean check() {
        boolean result = false;
        // Reset on every call so a success after an earlier failure reports 0 rather than a stale
        // code.
        mErrorCode = 0;
        if (("armeabi-v7a".equals(Build.CPU_ABI) || "x86".equals(Build.CPU_ABI))) {

            int nCameraID = findFacingCamera(mDeviceSetting);
            BioLog.i("check cameraid:" + nCameraID);
            if (nCameraID == -1) {
                // no matching camera
                mErrorCode = 101;
            } else {
                result = true;
            }
        } else {
            // unsupported CPU ABI
            mErrorCode = 102;
        }

        BioLog.i("check mErrorCode:" + mErrorCode);
        return result;
    }

    /**
     * Returns the index of the camera whose facing matches the device setting.
     *
     * @return a valid camera index or -1 if it does not exist
     */

    protected int findFacingCamera(DeviceSetting deviceSetting) {
        int nCameraCount;
        try {
            // Camera.getNumberOfCameras() is available from API level 9
            if (Integer.parseInt(Build.VERSION.SDK) > 8) {
                nCameraCount = Camera.getNumberOfCameras();
            } else {
                nCameraCount = 0;
            }
        } catch (Throwable e) {
            BioLog.e(e.toString());
            nCameraCount = 0;
        }

        for (int i = 0; i < nCameraCount; i++) {
            Camera.CameraInfo infoCamera = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, infoCamera);

                // Facing is CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1), so a camera ID of 1
                // in the setting picks the first front-facing camera.
                if (infoCamera.facing == deviceSetting.getCameraID()) {
                    BioLog.i("Camera found");
                    return i;
                }
            } catch (Exception e) {
                // skip a camera whose info can't be read
            }
        }

        return -1;
    }
}
