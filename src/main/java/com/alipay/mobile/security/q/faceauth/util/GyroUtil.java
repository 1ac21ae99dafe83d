package com.alipay.mobile.security.q.faceauth.util;

public class GyroUtil {

    /**
     * Angle in degrees of the gravity vector (a, b) against the b axis.
     */
    public static double getDeviceAngle(float a, float b) {
        return Math.toDegrees(Math.atan2(a, b));
    }
}
