package com.alipay.mobile.security.q.faceauth.model;

import com.alipay.mobile.security.faceauth.model.Inspector;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.norriria.android.hotspot.Hack;

/***
 * 检测设备是否可以开启摄像头: 0 ok, 100 no camera permission, 101 no front camera, 102 unsupported CPU.
 */
public class CommonInspector implements Inspector {
    protected Context mContext;
    private int mErrorCode;

    public CommonInspector(Context context) {
        this.mContext = context;
        Class<Hack> c = Hack.class;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public boolean checkEnvironment() {
        // The code is reset on every call, so getErrorCode reflects only the latest check.
        mErrorCode = 0;
        if (!("armeabi-v7a".equals(Build.CPU_ABI) || "x86".equals(Build.CPU_ABI))) {
            mErrorCode = 102;
        } else if (mContext.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mErrorCode = 100;
        } else if (findBackCameraId() == -1) {
            mErrorCode = 101;
        }
        FaceLog.i("check mErrorCode:" + mErrorCode);
        return mErrorCode == 0;
    }

    /**
     * Returns the index of the camera the face pages open (the front one here), or -1.
     */
    protected int findBackCameraId() {
        int numberOfCameras = 0;
        try {
            numberOfCameras = Camera.getNumberOfCameras();
        } catch (Throwable e) {
            FaceLog.e(e.toString());
        }
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            } catch (Exception ex) {
                // skip a camera whose info can't be read
            }
        }
        return -1;
    }
}
