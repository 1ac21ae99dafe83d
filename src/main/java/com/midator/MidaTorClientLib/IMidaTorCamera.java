/*
 * Camera contract shared by JavaCamera, which drives a capture thread through messages, and
 * NativeCamera, which forwards calls to native code.
 */
package com.midator.MidaTorClientLib;

import android.graphics.SurfaceTexture;

interface IMidaTorCamera {
    public boolean startCamera();
    public void stopCamera();
    public void setPreviewTexture(SurfaceTexture texture);
    public void removePreviewTexture();
    public void releaseCamera();
    public int getCameraPreviewWidth();
    public int getCameraPreviewHeight();
    public double getFocalLength();
    int getImageRotation();
}
