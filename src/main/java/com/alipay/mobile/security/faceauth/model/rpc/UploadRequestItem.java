package com.alipay.mobile.security.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * 上传参数实体对象
 */
public class UploadRequestItem {

    /**
     * 质量检测图片
     */
    private String qualityImage;
    /**
     * 活体图片
     */
    private String liveImage;
    /**
     * 人脸位置X
     */
    private float facePosX;
    /**
     * 人脸位置Y
     */
    private float facePosY;
    /**
     * 人脸所在框的高度
     */
    private float facePosHeight;
    /**
     * 人脸所在框的宽度
     */
    private float facePosWidth;
    /**
     * 人脸质量检测分数
     */
    private float faceQuality;

    /**
     * 构造函数
     */
    public UploadRequestItem(){
        // All position, size and quality floats start at 0 and both image strings start at null.
        Class<Hack> hack = Hack.class;
    }
    
    /**
     * getQualityImage
     * 
     * @return qualityImage
     *         --返回qualityImage
     */
    public String getQualityImage() {
        return qualityImage;
    }

    /**
     * setQualityImage
     * 
     * @param qualityImage
     *            --设置qualityImage
     */
    public void setQualityImage(String qualityImage) {
        // Images are carried as strings; nothing here checks their content or size.
        this.qualityImage = qualityImage;
    }

    /**
     * getLiveImage
     * 
     * @return liveImage
     *         --返回liveImage
     */
    public String getLiveImage() {
        return liveImage;
    }

    /**
     * setLiveImage
     * 
     * @param liveImage
     *            --设置liveImage
     */
    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    /**
     * getFacePosX
     * 
     * @return facePosX
     *         --返回facePosX
     */
    public float getFacePosX() {
        return facePosX;
    }

    /**
     * setFacePosX
     * 
     * @param facePosX
     *            --设置facePosX
     */
    public void setFacePosX(float facePosX) {
        // Setters store values unchecked; no range is enforced on position, size or quality, and
        // negative or NaN values pass through.
        this.facePosX = facePosX;
    }

    /**
     * getFacePosY
     * 
     * @return facePosY
     *         --返回facePosY
     */
    public float getFacePosY() {
        return facePosY;
    }

    /**
     * setFacePosY
     * 
     * @param facePosY
     *            --设置facePosY
     */
    public void setFacePosY(float facePosY) {
        this.facePosY = facePosY;
    }

    /**
     * getFacePosHeight
     * 
     * @return facePosHeight
     *         --返回facePosHeight
     */
    public float getFacePosHeight() {
        return facePosHeight;
    }

    /**
     * setFacePosHeight
     * 
     * @param facePosHeight
     *            --设置facePosHeight
     */
    public void setFacePosHeight(float facePosHeight) {
        this.facePosHeight = facePosHeight;
    }

    /**
     * getFacePosWidth
     * 
     * @return facePosWidth
     *         --返回facePosWidth
     */
    public float getFacePosWidth() {
        return facePosWidth;
    }

    /**
     * setFacePosWidth
     * 
     * @param facePosWidth
     *            --设置facePosWidth
     */
    public void setFacePosWidth(float facePosWidth) {
        this.facePosWidth = facePosWidth;
    }

    /**
     * getFaceQuality
     * 
     * @return faceQuality
     *         --返回faceQuality
     */
    public float getFaceQuality() {
        return faceQuality;
    }

    /**
     * setFaceQuality
     * 
     * @param faceQuality
     *            --设置faceQuality
     */
    public void setFaceQuality(float faceQuality) {
        this.faceQuality = faceQuality;
    }

}
