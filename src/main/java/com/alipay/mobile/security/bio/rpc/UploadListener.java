/*
 * Callback with a single method that is handed an UploadResponse.
 */
package com.alipay.mobile.security.bio.rpc;

public interface UploadListener {

    public void onSuccess(UploadResponse uploadResponse);

}
