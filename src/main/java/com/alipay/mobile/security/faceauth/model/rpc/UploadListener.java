package com.alipay.mobile.security.faceauth.model.rpc;

/**
 * 上传结果回调函数
 */
public interface UploadListener {

    /**
     * 上传成功回调---结果可以是成功或者失败
     */
    public void onSuccess(UploadResponse uploadResponse);

    /**
     * 上传安全行为（独立上传，非上传图片时顺带传）回调
     * @param uploadMonitorResponse
     */
    public void onUpBehavior(UploadResponse uploadMonitorResponse);

    /**
     * 上传配置结果回调
     * @param updateConfigResponse
     */
    public void onUpConfig(UpdateConfigResponse updateConfigResponse);

    /**
     * 上传镜像结果回调
     * @param uploadMonitorResponse
     */
    public void onUpMirrorBehavior(UploadResponse uploadMonitorResponse);
}
