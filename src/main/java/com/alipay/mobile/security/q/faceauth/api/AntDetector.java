package com.alipay.mobile.security.q.faceauth.api;

import android.content.Context;

import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.q.faceauth.api.sample.AntSampleFaceParameter;

public interface AntDetector {
    void auth(AntDetectParameter parameter, AntDetectCallback callback);

    void sample(AntSampleFaceParameter parameter, AntDetectCallback callback);

    void login(AntFaceLoginParameter parameter, AntDetectCallback callback);

    void cancle();

    void destroy();

    int checkEnvironment(Context context);

    void command(int commandCode);
}
