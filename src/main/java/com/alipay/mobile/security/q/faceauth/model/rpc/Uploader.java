/*
 * Asynchronous submission interface. UploadWatchThread queues each request and returns before it
 * is sent.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

public interface Uploader {
    void upload(UploadRequest request);

    void uploadBehavior(UploadRequest request);

    void uploadImage(UploadRequest request);

    void updateConfig(UpdateConfigRequest request);
}
