/*
 * Face frame that wraps a liveness DetectionFrame. Face metrics such as angles, blur, brightness
 * and eye or mouth ratios come from the FaceFrame superclass. Only the raw YUV bytes and cropped
 * image data are read from the wrapped detection frame.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.FaceInfo;
import com.megvii.livenessdetection.DetectionFrame;

public class FaceServiceFrame extends FaceFrame {

    private DetectionFrame mDetectionFrame;


    /**
     * The detection frame may be null; both data getters then return null.
     */
    public FaceServiceFrame(DetectionFrame detectionFrame) {
        mDetectionFrame = detectionFrame;
    }


    /**
     * This and the metric overrides below only forward to FaceFrame. Their values depend on the
     * FaceInfo given to the superclass, not on the detection frame.
     */
    @Override
    public void setFaceInfo(FaceInfo faceInfo) {
        super.setFaceInfo(faceInfo);
    }


    /**
     * getFaceSize is the only synchronized override here.
     */
    @Override
    public synchronized Rect getFaceSize() {
        return super.getFaceSize();
    }


    @Override
    public RectF getFacePos() {
        return super.getFacePos();
    }


    @Override
    public float getYawAngle() {
        return super.getYawAngle();
    }


    @Override
    public float getPitchAngle() {
        return super.getPitchAngle();
    }


    @Override
    public float getGaussianBlur() {
        return super.getGaussianBlur();
    }


    @Override
    public float getMotionBlur() {
        return super.getMotionBlur();
    }


    @Override
    public float getBrightness() {
        return super.getBrightness();
    }


    @Override
    public float getFaceQuality() {
        return super.getFaceQuality();
    }


    @Override
    public boolean hasFace() {
        return super.hasFace();
    }


    @Override
    public float getLeftEyeHwratio() {
        return super.getLeftEyeHwratio();
    }


    @Override
    public float getRightEyeHwratio() {
        return super.getRightEyeHwratio();
    }


    @Override
    public float getMouthHwratio() {
        return super.getMouthHwratio();
    }


    @Override
    public byte[] getYuvData() {
        return mDetectionFrame != null ? mDetectionFrame.getYUVData() : null;
    }

    /**
     * All crop, rotation, scaling, alignment and encoding arguments go unchanged to the detection
     * frame.
     */
    @Override
    public byte[] getImageData(Rect cropRect, boolean rotate90, int iWidth, int iHeight, boolean setAlignPixel4, boolean needEncode, int dst) {
        return mDetectionFrame != null ? mDetectionFrame.getImageData(cropRect, rotate90, iWidth, iHeight, setAlignPixel4, needEncode, dst) : null;
    }
}
