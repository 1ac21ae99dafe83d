/*
 * Plain holder for one upload entry: two image strings plus a face rectangle and a quality score.
 * Entries are carried in the item array of an UploadRequest.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

@SuppressWarnings("unused")
public class UploadRequestItem {
    /**
     * Both strings default to null until they are set.
     */
    private String qualityImage, liveImage;
    /**
     * Position and size of the face as four floats. The code sets no unit or range, and each
     * defaults to 0.
     */
    private float facePosX, facePosY, facePosHeight, facePosWidth;
    /**
     * Defaults to 0 and is stored as given, with no bounds check.
     */
    private float faceQuality;

    public String getQualityImage() {
        return qualityImage;
    }

    public void setQualityImage(String qualityImage) {
        this.qualityImage = qualityImage;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public float getFacePosX() {
        return facePosX;
    }

    public void setFacePosX(float facePosX) {
        this.facePosX = facePosX;
    }

    public float getFacePosY() {
        return facePosY;
    }

    public void setFacePosY(float facePosY) {
        this.facePosY = facePosY;
    }

    public float getFacePosHeight() {
        return facePosHeight;
    }

    public void setFacePosHeight(float facePosHeight) {
        this.facePosHeight = facePosHeight;
    }

    public float getFacePosWidth() {
        return facePosWidth;
    }

    public void setFacePosWidth(float facePosWidth) {
        this.facePosWidth = facePosWidth;
    }

    public float getFaceQuality() {
        return faceQuality;
    }

    public void setFaceQuality(float faceQuality) {
        this.faceQuality = faceQuality;
    }
}
