/*
 * Callback contract that hands over the raw bytes of a captured picture.
 */
package com.alipay.mobile.security.faceauth.camera;

public interface CameraPictureCallback {
    void onPictureTaken(byte[] data);
}
