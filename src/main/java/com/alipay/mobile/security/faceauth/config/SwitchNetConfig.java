/*
 * Integer switches for recording, monitor picture upload, camera view rotation and face border,
 * defaulting to 1, 0, 1 and 0. Unlike the other sections it does not extend NetConfig, and two of
 * its fields are public as well as having accessors.
 */
package com.alipay.mobile.security.faceauth.config;

public class SwitchNetConfig {

    private int record = 1;
    private int uploadMonitorPic = 0;
    public int cameraviewrotation = 1;
    public int faceBorder = 0;

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public int getUploadMonitorPic() {
        return uploadMonitorPic;
    }

    public void setUploadMonitorPic(int uploadMonitorPic) {
        this.uploadMonitorPic = uploadMonitorPic;
    }

    public int getCameraviewrotation() {
        return cameraviewrotation;
    }

    public void setCameraviewrotation(int cameraviewrotation) {
        this.cameraviewrotation = cameraviewrotation;
    }

    public int getFaceBorder() {
        return faceBorder;
    }

    public void setFaceBorder(int faceBorder) {
        this.faceBorder = faceBorder;
    }
}
