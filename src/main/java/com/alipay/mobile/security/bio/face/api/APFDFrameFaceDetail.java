/*
 * Copies one detector frame's face measurements into plain public fields, so callers can read them
 * without touching the detection library. It also keeps the frame itself, so the raw YUV buffer
 * and a cropped image can still be fetched later. A null frame leaves every field at its default:
 * no face, zero values and an empty rect. toString dumps every field, one per line.
 */
package com.alipay.mobile.security.bio.face.api;

import android.graphics.Rect;
import android.graphics.RectF;

import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.bean.FaceInfo;

public class APFDFrameFaceDetail {

    //face detected in frame
    public boolean hasFace = false;

    //face pitch
    public float facePitchAngle = 0;

    //face yaw
    public float faceYawAngle = 0;

    //face quality
    public float faceQuality = 0;

    //face position, left/top/right/bottom, mirrored horizontally
    public RectF faceRect = new RectF();

    //blurness of captured frame: gaussian
    public float blurnessGaussian = 0.0f;

    //blurness of captured frame: motion
    public float blurnessMotion = 0.0f;

    //brightness of captured frame
    public float faceBrightness = 0;

    //left eye occlusion of face
    public float eyeLeftOcclusion = 0;

    //right eye occlusion of face
    public float eyeRightOcclusion = 0;

    //mouth occlusion of face
    public float mouthOcclusion = 0;

    //captured frame width
    public int width = 0;

    //captured frame height
    public int height = 0;

    //face integrity
    public float faceIntegrity = 0.f;

    /**
     * Kept only for the two image getters; it stays null when the constructor got null, and then
     * both getters return null.
     */
    private DetectionFrame mDetectionFrame = null;

    public APFDFrameFaceDetail(DetectionFrame detFrame) {
        if(detFrame != null) {
            mDetectionFrame = detFrame;

            hasFace = detFrame.hasFace();
            FaceInfo faceInfo = detFrame.getFaceInfo();
            // Face measurements are copied only when face info exists; otherwise they keep their
            // zero defaults, while hasFace, width and height are still filled from the frame.
            if(faceInfo != null) {
                facePitchAngle = faceInfo.pitch;
                faceYawAngle = faceInfo.yaw;
                faceQuality = faceInfo.faceQuality;
                RectF rect = detFrame.getFacePos();
                // Mirrors horizontally by subtracting each edge from 1.0, treating coordinates as
                // fractions of the image: left 0.2, right 0.5 becomes left 0.5, right 0.8. The
                // width is kept and left stays below right.
                faceRect = new RectF(1.0f - rect.right, rect.top, 1.0f - rect.left, rect.bottom); // mirror left/right
                blurnessGaussian = faceInfo.gaussianBlur;
                blurnessMotion = faceInfo.motionBlur;
                faceBrightness = faceInfo.brightness;
                eyeLeftOcclusion = faceInfo.eyeLeftOcclusion;
                eyeRightOcclusion = faceInfo.eyeRightOcclusion;
                mouthOcclusion = faceInfo.mouthOcclusion;

                faceIntegrity = faceInfo.integrity;
            }
            width = detFrame.getImageWidth();
            height = detFrame.getImageHeight();
        }
    }

    /**
     * Returns the frame's raw buffer as the library gives it, or null when no frame was supplied.
     */
    public byte[] getYUVData() {
        if(mDetectionFrame != null) {
            return mDetectionFrame.getYUVData();
        }
        return null;
    }

    public byte[] getImageData(Rect rect) {
        if(mDetectionFrame != null) {
            // Every argument except rect is a fixed constant, so each call uses the same settings;
            // null when no frame was supplied.
            return mDetectionFrame.getImageData(rect, false/*POINT_ALIGN FALSE*/, 80, 640, false, false, 0);
        }
        return null;
    }

    @Override
    public String toString() {
        // Builds a multiline name:value listing that ends with a newline; faceRect uses RectF's
        // own text form.
        StringBuffer buf = new StringBuffer();
        buf.append("hasFace:");
        buf.append(hasFace);
        buf.append("\n");
        buf.append("facePitchAngle:");
        buf.append(facePitchAngle);
        buf.append("\n");
        buf.append("faceYawAngle:");
        buf.append(faceYawAngle);
        buf.append("\n");
        buf.append("faceQuality:");
        buf.append(faceQuality);
        buf.append("\n");
        buf.append("faceRect:");
        buf.append(faceRect);
        buf.append("\n");
        buf.append("blurnessGaussian:");
        buf.append(blurnessGaussian);
        buf.append("\n");
        buf.append("blurnessMotion:");
        buf.append(blurnessMotion);
        buf.append("\n");
        buf.append("faceBrightness:");
        buf.append(faceBrightness);
        buf.append("\n");
        buf.append("eyeLeftOcclusion:");
        buf.append(eyeLeftOcclusion);
        buf.append("\n");
        buf.append("eyeRightOcclusion:");
        buf.append(eyeRightOcclusion);
        buf.append("\n");
        buf.append("mouthOcclusion:");
        buf.append(mouthOcclusion);
        buf.append("\n");
        buf.append("faceIntegrity:");
        buf.append(faceIntegrity);
        buf.append("\n");
        buf.append("width:");
        buf.append(width);
        buf.append("\n");
        buf.append("height:");
        buf.append(height);
        buf.append("\n");
        return buf.toString();
    }
}
