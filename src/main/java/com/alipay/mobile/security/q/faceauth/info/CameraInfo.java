package com.alipay.mobile.security.q.faceauth.info;

/**
 * The fields keep these defaults until a setter changes them: orientation 90, camareid 1,
 * autoRotation 0.
 */
public class CameraInfo {
    private int displayOrientation = 90;
    private int camareid = 1;
    private int autoRotation = 0;


    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public int getCamareid() {
        return camareid;
    }

    public void setCamareid(int camareid) {
        this.camareid = camareid;
    }


    public int getAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(int autoRotation) {
        this.autoRotation = autoRotation;
    }
}
