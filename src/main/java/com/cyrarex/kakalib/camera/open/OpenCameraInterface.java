package com.cyrarex.kakalib.camera.open;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;

import com.cyrarex.kakalib.util.KakaLibLog;

/**
 * Wrapper of Camera.open(...)
 * 
 */
public class OpenCameraInterface {

    private static final String TAG = OpenCameraInterface.class.getName();

    /**
     * isUseFrontCamera is written only when a camera of the preferred facing is found; if open()
     * falls back to camera 0, it keeps its earlier value.
     */
    private boolean isUseFrontCamera;
    private boolean frontPrecedence;
    /**
     * stop is checked at the start of open() and before every retry. Once it is true, both open
     * methods return null without touching the camera.
     */
    private volatile boolean stop = false;

    public boolean isStop() {
        return stop;
    }

    public boolean isFrontPrecedence() {
        return frontPrecedence;
    }

    public void setFrontPrecedence(boolean frontPrecedence) {
        this.frontPrecedence = frontPrecedence;
    }

    public void setStop(final boolean stop) {
        this.stop = stop;
    }

    /**
     * Opens the requested camera with {@link Camera#open(int)}, if one exists.
     *
     * @return handle to {@link Camera} that was opened
     */
    @SuppressLint("NewApi")
    public Camera open() {
        if (stop) {
            return null;
        }

        Camera camera = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int numberOfCameras = 0;
            // Any failure reading the camera count leaves it at 0, so the loop is skipped and
            // camera 0 is opened.
            try {
                numberOfCameras = Camera.getNumberOfCameras();
            } catch (Exception ex) {
            }

            // Select a camera if one is available
            int selectCameraId = -1;
            // Takes the first camera whose facing matches the preference and stops there. The
            // preference is front when frontPrecedence is set, otherwise back.
            for (int i = 0; i < numberOfCameras; i++) {
                CameraInfo cameraInfo = new CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (isFrontPrecedence()) {
                    // Check for front camera
                    if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                        isUseFrontCamera = true;
                        selectCameraId = i;
                        KakaLibLog.Logd(TAG, "isUseFrontCamera...." + isUseFrontCamera);
                        break;
                    }
                } else {
                    // Check for back camera
                    if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                        isUseFrontCamera = false;
                        selectCameraId = i;
                        KakaLibLog.Logd(TAG, "isUseFrontCamera...." + isUseFrontCamera);
                        break;
                    }
                }
            }

            // Open the selected camera, or camera #0 if none matched
            if (selectCameraId < 0) {
                KakaLibLog.Logi(TAG, "No camera facing back; returning camera #0");
                camera = Camera.open(0);
            } else {
                KakaLibLog.Logi(TAG, "Opening camera #" + selectCameraId);
                camera = Camera.open(selectCameraId);
            }
        } else {
            // Before API 9 there is no camera index, so the no-argument open is the only choice.
            camera = Camera.open();
        }
        // A null from the indexed open gets one more try with the no-argument open.
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    public boolean isUseFrontCamera() {
        KakaLibLog.Logd(TAG, "isUseFrontCamera...." + isUseFrontCamera);
        return isUseFrontCamera;
    }

    /**
     * Tries repeatedly to open a camera with {@link #open()}.
     * 
     * @param tryInterval the length of time to pause between open actions(in millis)
     * @param triesMillis the duration(millis) that it will try to open a camera before returning
     *            null
     * @return handle to {@link Camera} that was opened, if succeeded, else null
     */
    public Camera open(final int tryInterval, final int triesMillis) {
        // startedOnce forces at least one attempt, even when triesMillis is zero or negative.
        // After each failure the loop sleeps for tryInterval and then checks the elapsed time.
        // With 500 and 2000 it makes about four or five attempts.
        boolean startedOnce = false;
        Camera camera = null;
        long startTimeMillis = System.currentTimeMillis();
        int tries = 0;
        while (!startedOnce || (System.currentTimeMillis() - startTimeMillis <= triesMillis)) {
            if (stop) {
                return null;
            }
            try {
                // Exceptions from open() are swallowed and count as a failed attempt, so retrying
                // continues.
                camera = open();
            } catch (Exception e) {
            }
            if (camera != null) {
                KakaLibLog.Logd(TAG, "尝试了" + tries + "次，打开了摄像头");
                break;
            }
            tries++;
            try {
                // An interrupt is swallowed and the loop goes on; only stop, success or the
                // deadline ends it.
                Thread.sleep(tryInterval);
            } catch (InterruptedException e) {
            }
            KakaLibLog.Logd(TAG, "尝试了" + tries + "次，没有打开摄像头");
            startedOnce = true;
        }
        return camera;
    }
}
