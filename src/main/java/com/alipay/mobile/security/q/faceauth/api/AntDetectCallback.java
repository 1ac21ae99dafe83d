package com.alipay.mobile.security.q.faceauth.api;

public interface AntDetectCallback {
    void onResult(AntDetectResponse response);
}
