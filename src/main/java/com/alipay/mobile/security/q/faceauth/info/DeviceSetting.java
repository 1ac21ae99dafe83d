package com.alipay.mobile.security.q.faceauth.info;

import com.norriria.android.hotspot.Hack;

/**
 * Groups the algorithm, preview and upload settings for one device; each part starts as a new
 * default object.
 */
public class DeviceSetting {

    private FaceAlgorithmInfo faceAlgorithmInfo = new FaceAlgorithmInfo();  //算法配置信息
    private CameraInfo cameraInfo = new CameraInfo(); // 预览配置信息
    private FaceUploadInfo faceUploadInfo = new FaceUploadInfo(); //图片上传配置信息

    public DeviceSetting() {
        Class<Hack> c = Hack.class;
    }

    public FaceAlgorithmInfo getFaceAlgorithmInfo() {
        return faceAlgorithmInfo;
    }

    /**
     * Setters store the value as given, including null, so the getters may return null afterwards.
     */
    public void setFaceAlgorithmInfo(FaceAlgorithmInfo faceAlgorithmInfo) {
        this.faceAlgorithmInfo = faceAlgorithmInfo;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public FaceUploadInfo getFaceUploadInfo() {
        return faceUploadInfo;
    }

    public void setFaceUploadInfo(FaceUploadInfo faceUploadInfo) {
        this.faceUploadInfo = faceUploadInfo;
    }

}
