/*
 * Flattens one face frame's measurements into a string map keyed by fixed names: quality,
 * brightness, face rectangle, angles, eye and mouth detection, blur, occlusion, glasses and device
 * readings. A null frame yields null rather than an empty map. Every value is turned into text by
 * string concatenation.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.RectF;

import com.alipay.mobile.security.faceauth.api.FaceFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * FaceFrame工具
 *
 */
public class FaceFrameUtil {
    /**
     * 获取人脸参数（质量、亮度、位置信息、角度信息）
     */
    public static Map<String, String> getFaceParam(FaceFrame faceFrame){
        Map<String, String> params = null;
        if (faceFrame == null) {
            return null;
        }
        params = new HashMap<String, String>();
        params.put("fquality", faceFrame.getFaceQuality() + "");
        params.put("flight", faceFrame.getBrightness() + "");

        RectF faceRect = faceFrame.getFacePos();
        // When there is no face rectangle, the three rectangle keys are still filled with empty
        // strings, so the key set is the same either way.
        if (faceRect != null) {
            params.put("frectwidth", faceRect.width() + "");
            params.put("frectX", faceRect.left + "");
            params.put("frectY", faceRect.top + "");
        } else {
            params.put("frectwidth", "");
            params.put("frectX", "");
            params.put("frectY", "");
        }
        params.put("facePitch", faceFrame.getPitchAngle() + "");
        params.put("faceYaw", faceFrame.getYawAngle() + "");
        params.put("faceEyeLeftDet", faceFrame.getEyeLeftDet() + "");
        params.put("faceEyeRightDet", faceFrame.getEyeRightDet() + "");
        params.put("faceMouthDet", faceFrame.getMouthDet() + "");
        params.put("faceEyeLeftHwratio", faceFrame.getLeftEyeHwratio() + "");
        params.put("faceEyeRightHwratio", faceFrame.getRightEyeHwratio() + "");
        params.put("faceGaussian", faceFrame.getGaussianBlur() + "");
        params.put("faceMotion", faceFrame.getMotionBlur() + "");
        params.put("faceMouthOcclusion", faceFrame.getMouthOcclusion() + "");
        params.put("faceEyeLeftOcclusion", faceFrame.getEyeLeftOcclussion() + "");
        params.put("faceEyeRightOcclusion", faceFrame.getEyeRightOcclussion() + "");
        params.put("integrity", faceFrame.getIntegrity() + "");
        params.put("glasses", faceFrame.getWearGlass() + "");
        params.put("fgyroangle", faceFrame.getFgyroangle() + "");
        params.put("deviceLight", faceFrame.getDeviceLight() + "");

        return params;
    }
}
