/*
 * Mutable record handed to the eye listener for one event. The service's postFrame stamps mute,
 * gyro, light and one of enrollStatus or verifyStatus by mode; the remaining fields hold eye
 * state, light type, frame type, error, normalized eye regions and image data.
 */
package com.alipay.mobile.security.bio.eye;

import android.graphics.RectF;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

public class EyeFrame {
    public boolean enrollStatus = false;
    public boolean verifyStatus = false;
    public LightType lightType = LightType.NOMAL;
    public EyeType eyeType = EyeType.NOMAL;
    public FrameType frameType = FrameType.EYE;
    public EyeError eyeError = EyeError.NORMAL;
    /**
     * -1 is the starting code, as NOMAL is for the types above.
     */
    public int errorCode = -1;
    public RectF leftRegionNormalized;
    public RectF rightRegionNormalized;
    public byte[] eyeData;
    public byte[] yuvData;
    public int yuvWidth;
    public int yuvHeight;
    public float eyeScore;
    public int step;
    public double gyro;
    public boolean isSuitableGyro;
    public float light;
    public boolean isMute;
    public float distance = 0;
    public float intercularDistance = 0;
    public float focalLength = 0;

    public EyeFrame() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public String toString() {
        // Joins selected fields with no separator, e.g. "enrollStatus:falselightType:NOMAL...";
        // verifyStatus, the error, light, score and image data are left out.
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        String mEnrollStatus = "enrollStatus:" + enrollStatus;
        String mLightType = "lightType:" + lightType;
        String mEyeType = "eyeType:" + eyeType;
        String mLeftRegionNormalized = "leftRegionNormalized:" + leftRegionNormalized;
        String mRightRegionNormalized = "rightRegionNormalized:" + rightRegionNormalized;
        String mGyro = "gyro:" + gyro;
        String mIsSuitableGyro = "isSuitableGyro:" + isSuitableGyro;
        String mIsMute = "isMute:" + isMute;

        String mDistance = "distance:" + distance;
        String mIntercularDistance = "intercularDistance:" + intercularDistance;
        String mfocalLength = "focalLength:" + focalLength;

        return mEnrollStatus + mLightType + mEyeType + mLeftRegionNormalized + mRightRegionNormalized +
                mGyro + mIsSuitableGyro + mIsMute + mDistance + mIntercularDistance + mfocalLength;
    }
}
