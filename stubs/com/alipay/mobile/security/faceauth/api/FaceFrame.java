// Stand-in for the circle face SDK's analysed frame (com.alipay.mobile.security.faceauth.api.FaceFrame), which the tree
// does not hold: each measure is read from the FaceInfo it was given; the picture bytes come from the subclass.
package com.alipay.mobile.security.faceauth.api;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class FaceFrame {
    private FaceInfo faceInfo = new FaceInfo();

    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public boolean hasFace() {
        return faceInfo.hasFace;
    }

    public synchronized Rect getFaceSize() {
        return faceInfo.rect;
    }

    public RectF getFacePos() {
        return faceInfo.position;
    }

    public float getYawAngle() {
        return faceInfo.yaw;
    }

    public float getPitchAngle() {
        return faceInfo.pitch;
    }

    public float getGaussianBlur() {
        return faceInfo.gaussianBlur;
    }

    public float getMotionBlur() {
        return faceInfo.motionBlur;
    }

    public float getBrightness() {
        return faceInfo.brightness;
    }

    public float getFaceQuality() {
        return faceInfo.quality;
    }

    public float getLeftEyeHwratio() {
        return faceInfo.leftEyeHwratio;
    }

    public float getRightEyeHwratio() {
        return faceInfo.rightEyeHwratio;
    }

    public float getMouthHwratio() {
        return faceInfo.mouthHwratio;
    }

    public float getEyeLeftDet() {
        return faceInfo.eyeLeftDet;
    }

    public float getEyeRightDet() {
        return faceInfo.eyeRightDet;
    }

    public float getMouthDet() {
        return faceInfo.mouthDet;
    }

    public float getMouthOcclusion() {
        return faceInfo.mouthOcclusion;
    }

    public float getEyeLeftOcclussion() {
        return faceInfo.eyeLeftOcclussion;
    }

    public float getEyeRightOcclussion() {
        return faceInfo.eyeRightOcclussion;
    }

    public float getIntegrity() {
        return faceInfo.integrity;
    }

    public float getWearGlass() {
        return faceInfo.wearGlass;
    }

    public boolean isEyeBlink() {
        return faceInfo.eyeBlink;
    }

    public boolean isMouthOpen() {
        return faceInfo.mouthOpen;
    }

    public float getFgyroangle() {
        return faceInfo.fgyroangle;
    }

    public float getDeviceLight() {
        return faceInfo.deviceLight;
    }

    public abstract byte[] getYuvData();

    public abstract byte[] getImageData(Rect cropRect, boolean rotate90, int iWidth, int iHeight, boolean setAlignPixel4,
                                        boolean needEncode, int dst);
}
