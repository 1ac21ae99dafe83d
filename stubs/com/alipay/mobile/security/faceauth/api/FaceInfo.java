// Stand-in for the circle face SDK's per-frame face measures (com.alipay.mobile.security.faceauth.api.FaceInfo), which the
// tree does not hold: plain fields that FaceFrame reads.
package com.alipay.mobile.security.faceauth.api;

import android.graphics.Rect;
import android.graphics.RectF;

public class FaceInfo {
    public boolean hasFace;
    public Rect rect;
    public RectF position;
    public float yaw;
    public float pitch;
    public float gaussianBlur;
    public float motionBlur;
    public float brightness;
    public float quality;
    public float leftEyeHwratio;
    public float rightEyeHwratio;
    public float mouthHwratio;
    public float eyeLeftDet;
    public float eyeRightDet;
    public float mouthDet;
    public float mouthOcclusion;
    public float eyeLeftOcclussion;
    public float eyeRightOcclussion;
    public float integrity;
    public float wearGlass;
    public boolean eyeBlink;
    public boolean mouthOpen;
    /** The device's tilt from the gyroscope and the light sensor's reading when the frame was taken. */
    public float fgyroangle;
    public float deviceLight;
}
