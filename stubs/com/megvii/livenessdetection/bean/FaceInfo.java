// Stand-in for the Megvii liveness SDK's per-frame face measures (com.megvii.livenessdetection.bean.FaceInfo; no registry serves it).
package com.megvii.livenessdetection.bean;

import android.graphics.Rect;
import android.graphics.RectF;

public class FaceInfo {
    public float smoothQuality;
    public float faceQuality;
    public float brightness;
    public float yaw;
    public float pitch;
    public boolean pitch3d;
    public boolean mouthOpen;
    public boolean eyeBlink;
    public boolean notVideo;
    public float gaussianBlur;
    public float motionBlur;
    public float eyeLeftOcclusion;
    public float eyeRightOcclusion;
    public float mouthOcclusion;
    /** The share of the face rectangle that lies inside the picture, 0..1. */
    public float integrity;
    public RectF position;
    public Rect faceSize;
}
