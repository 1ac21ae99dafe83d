package com.alipay.mobile.security.faceauth.model.rpc;

/**
 * 上传接口，定义了上传的相关接口
 */
public interface Uploader {
    /**
     * 上传配置
     */
    public void updateConfig(UpdateConfigRequest updateConfigRequest);

    /**
     * 上传图片
     */
    public void upload(UploadRequest uploadRequest);


    /**
     * 上传图片json格式请求
     */
    public void uploadImage(final JsonUploadRequest request);

    /**
     * 上传图片
     */
    public void uploadImage(UploadRequest uploadRequest);

    /**
     * 上传安全行为
     */
    public void uploadBehavior(UploadRequest uploadRequest);
    /**
     * 上传镜像行为
     */
    public void uploadMirrorImage(UploadRequest uploadRequest);
}
