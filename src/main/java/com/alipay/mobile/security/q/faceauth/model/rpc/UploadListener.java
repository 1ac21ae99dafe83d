/*
 * Callbacks for finished uploads. UploadWatchThread runs each one on the main thread and picks the
 * method by request type.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

public interface UploadListener {
    void onSuccess(UploadResponse resp);
    void onUpBehavior(UploadResponse resp);
    void onUpConfig(UpdateConfigResponse resp);
}
