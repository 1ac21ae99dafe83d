/*
 * Forwards camera preview frames to RemoteMatcherSdk.addFrame, tagging each with a running frame
 * index, and keeps a static initialized flag for camera setup. The preview size is read once from
 * the first camera passed in and cached in a static field, so every later frame uses those
 * dimensions.
 */
package com.midator.MidaTorClientLib;

import android.hardware.Camera;

public class EVCamera
{
    private static final String TAG = "EVCamera";

    /**
     * Set on the first previewTaken call and never cleared in this class.
     */
    private static Camera.Size _size;

    public static class EVCameraParams
    {
        boolean            hasAutoFocus;

        boolean            hasExposure;

        boolean            isVideo;

        boolean            isFrontFacing;

        int                frameRotation = 90;

        /**
         * Static, so it is shared by all parameter objects and read by getIsInitialized.
         */
        static boolean  isInitialized = false;
    }

    // Frame counter
    private static long frameIndex = 0;

    private static Camera.Size getPreviewSize(Camera camera)
    {
        return camera.getParameters().getPreviewSize();
    }

    /**
     * Synchronized so that the lazy size lookup and caching happen once, even when several threads
     * deliver frames.
     */
    static synchronized void previewTaken(Camera camera, byte[] data, boolean isPictureMode, double exposure)
    {
        if(_size == null)
            _size = getPreviewSize(camera);

        previewTaken(data, _size.width, _size.height, isPictureMode, exposure);
    }

    // Passes the frame to the native SDK; the sensor and statistics values are all zero
    static void previewTaken(byte[] data, int width, int height, boolean isPictureMode, double exposure)
    {
        // frameIndex grows by one per frame for the life of the process; the picture-mode and
        // exposure arguments are not passed on.
        RemoteMatcherSdk.addFrame(data, width, height, frameIndex++,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f);
    }

    static void initializeCamera(Camera camera, EVCameraParams cameraParams)
    {
        // Only sets the shared flag; the camera and parameters are not read.
        EVCameraParams.isInitialized = true;
    }

    static boolean getIsInitialized()
    {
        return EVCameraParams.isInitialized;
    }

    static void releaseCamera()
    {
    }

    static void updateAccelerationRate(double rate, double divider1, double divider2)
    {
    }

    private static class FrameTaskData
    {
        byte[][] frames;

        // Exposure value for processing
        double exposureValue;

        // Frame dimensions
        int      width;
        int      height;

        int      fullImageWidth;
        int      fullImageHeight;

        int      xOffset;
        int      yOffset;

        int      format;
    }
}
