/*
 * IMidaTorCamera implementation that forwards each call to the matching native RemoteMatcherSdk
 * method and keeps no state of its own. Focal length and image rotation are not queried and always
 * return 0.
 */
package com.midator.MidaTorClientLib;

import android.graphics.SurfaceTexture;

class NativeCamera implements IMidaTorCamera {
    public boolean startCamera() {
        return RemoteMatcherSdk.startNativeCamera();
    }

    public void stopCamera() {
        RemoteMatcherSdk.stopNativeCamera();
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        RemoteMatcherSdk.setPreviewTexture(texture);
    }

    public void removePreviewTexture() {
        RemoteMatcherSdk.removePreviewTexture();
    }

    public void releaseCamera() {
        RemoteMatcherSdk.releaseCamera();
    }

    public int getCameraPreviewWidth() {
        return RemoteMatcherSdk.getCameraPreviewWidth();
    }

    public int getCameraPreviewHeight() {
        return RemoteMatcherSdk.getCameraPreviewHeight();
    }

    public double getFocalLength() {
        return 0;
    }

    public int getImageRotation(){return 0;}
}
