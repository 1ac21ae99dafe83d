/*
 * Inspector that passes the error code and environment check straight to CommonInspector and
 * changes only how the back camera is found. findBackCameraId is final and returns the index of
 * the first camera facing back, or -1.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.alipay.mobile.security.q.faceauth.model.CommonInspector;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.norriria.android.hotspot.Hack;

public class OppoInspector extends CommonInspector {

    public OppoInspector(Context ctx) {
        super(ctx);
        Class<Hack> c = Hack.class;
    }

    @Override
    public int getErrorCode() {
        return super.getErrorCode();
    }

    @Override
    public boolean checkEnvironment() {
		return super.checkEnvironment();
    }

    @Override
    protected final int findBackCameraId() {
        int cameraId = 0;
        int numberOfCameras = 0;
        try {
            int deviceSdk = Integer.parseInt(Build.VERSION.SDK);
            // Camera.getNumberOfCameras exists only above API level 8. On older levels, or if
            // parsing or the call throws, the count stays 0 and the loop never runs.
            if (deviceSdk > Build.VERSION_CODES.FROYO) {
                numberOfCameras = Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            FaceLog.e(e.toString());
        }
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                // A failure on one camera index is swallowed and the next index is tried.
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    FaceLog.i("Camera found");
                    cameraId = i;
                    return cameraId;
                }
            } catch (Exception ex) {

            }

        }
        // Reached when no camera was counted or none faces back.
        return -1;
    }

}
