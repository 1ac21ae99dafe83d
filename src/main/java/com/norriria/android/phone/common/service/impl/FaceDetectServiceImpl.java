/*
 * Face detection service that forwards auth, login, sample, cancel and environment checks to one
 * face-type AntDetector created in the constructor. Only auth wraps the caller's callback: the
 * wrapper passes the response on first and then reports a failed response to the monitor logger.
 * login and sample hand the callback straight to the detector. Each request method rejects a null
 * parameter with IllegalArgumentException before reaching the detector, and onDestroy releases it.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectFactory;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.AntDetector;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.q.faceauth.api.sample.AntSampleFaceParameter;
import com.norriria.android.phone.common.log.MonitorException;

public class FaceDetectServiceImpl extends FaceDetectService {
    Context context;

    AntDetector mAntDetector;

    public FaceDetectServiceImpl(Context context) {
        this.context = context;
        this.mAntDetector = AntDetectFactory.create(context, AntDetectFactory.TYPE_FACE);
    }

    @Override
    public void auth(AntDetectParameter parameter, final AntDetectCallback callback) {
        if (parameter == null) {
            throw new IllegalArgumentException("FaceDetectRequest can't be null");
        } else {
            // The caller's callback may be null; a failure is still logged in that case. A null
            // response is forwarded but not logged.
            AntDetectCallback wrapperCallback = new AntDetectCallback() {
                @Override
                public void onResult(AntDetectResponse response) {

                    if (callback != null) {
                        callback.onResult(response);
                    }
                    if (response != null && !response.isSuccess()) {
                        // The message carries the detector's result; for example, a failed
                        // response whose getResult() is 5 logs "[face detect fail] errcode:5".
                        String txt = "[face detect fail] errcode:" + response.getResult();
                        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_BIZ_EXCEPTION,
                                new MonitorException(11,  txt));
                    }
                }
            };
            this.mAntDetector.auth(parameter, wrapperCallback);
        }
    }

    @Override
    public void login(AntFaceLoginParameter parameter, AntDetectCallback callback) {
        if (parameter == null) {
            throw new IllegalArgumentException("FaceDetectRequest can't be null");
        } else {
            this.mAntDetector.login(parameter, callback);
        }
    }

    @Override
    public void sample(AntSampleFaceParameter parameter, AntDetectCallback callback) {
        if (parameter == null) {
            throw new IllegalArgumentException("FaceDetectRequest can't be null");
        } else {
            this.mAntDetector.sample(parameter, callback);
        }
    }

    protected void onDestroy() {
        this.mAntDetector.destroy();
    }

    @Override
    public void cancle() {
        this.mAntDetector.cancle();
    }

    @Override
    public int checkPreCondition() {
        // Returns the detector's environment check code for this service's context unchanged.
        return this.mAntDetector.checkEnvironment(this.context);
    }
}
