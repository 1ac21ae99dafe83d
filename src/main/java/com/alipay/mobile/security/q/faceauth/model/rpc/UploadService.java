/*
 * Synchronous upload calls. UploadWatchThread invokes them on its worker thread and waits there
 * until each one returns.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

public interface UploadService {
    /**
     * @param request rpc请求
     */
    UploadResponse upload(UploadRequest request);

    /**
     * @param request rpc请求
     */
    UpdateConfigResponse uploadConfig(UpdateConfigRequest request);
}
