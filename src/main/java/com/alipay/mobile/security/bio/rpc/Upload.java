/*
 * Contract for an uploader that can be started and killed, accepts FaceEyeUploadItem bundles and
 * takes an UploadListener.
 */
package com.alipay.mobile.security.bio.rpc;

public interface Upload {

    public void start();
    public void kill();

    void uploadImage(FaceEyeUploadItem uploadItem);

    void setListener(UploadListener listener);
}
