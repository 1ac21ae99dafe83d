/*
 * Upload interface whose upload methods each take one request kind and return the result directly:
 * UpdateConfigResponse for configuration and UploadResponse for the image, protobuf and JSON
 * uploads.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.alipay.mobile.security.bio.service.BioServiceManager;

/**
 * 上传接口，定义了上传的相关接口
 */
public interface UploadService {

    /**
     * uploadConfig
     * @return
     */
    public UpdateConfigResponse uploadConfig(UpdateConfigRequest updateConfigRequest);

    /**
     * 上传图片
     * @return
     */
    public UploadResponse upload(UploadRequest uploadRequest);
    /**
     * 上传PB图片请求
     * @return
     */
    public UploadResponse upload(final PbUploadRequest request);
    /**
     * 上传pb格式图片请求
     * @return
     */
    public UploadResponse uploadProtoBufferInfo(final ProtoBufferRequest protoBufferRequest);



    /**
     * 上传图片json格式请求
     * @return
     */
    public UploadResponse uploadJsonInfo(final JsonUploadRequest jsonUploadRequest);



    /**
     * 上传图片json格式请求
     * @return
     */
    public UploadResponse uploadJsonInfoEx(final JsonRequest jsonRequest);

    /**
     * Takes the BioServiceManager for an implementation to use, since none of the upload methods
     * receive it as a parameter.
     */
    public void setBioSystemManager(BioServiceManager serviceManager);
}
