package com.alipay.mobile.security.q.faceauth.info;

public class FaceAlgorithmInfo extends AlgorithmInfo{
    /**
     * The value 270 applies until setRotationAngle is called.
     */
    private int rotationAngle = 270;

    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }
}
