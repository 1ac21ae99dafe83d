package com.alipay.mobile.security.q.faceauth.api;

import android.os.Bundle;

import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.q.faceauth.api.sample.AntSampleFaceParameter;
import com.norriria.android.phone.common.service.api.CommonService;

/**
 * The face service found through ServiceManager under this class's name.
 */
public abstract class FaceDetectService extends CommonService {

    public FaceDetectService() {
    }

    public abstract void auth(AntDetectParameter parameter, AntDetectCallback callback);

    public abstract void login(AntFaceLoginParameter parameter, AntDetectCallback callback);

    public abstract void sample(AntSampleFaceParameter parameter, AntDetectCallback callback);

    public abstract void cancle();

    public abstract int checkPreCondition();

    @Override
    protected void onDestroy(Bundle onDestroyBundle) {
        onDestroy();
    }

    protected void onDestroy() {
    }
}
