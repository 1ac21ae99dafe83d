/*
 * Request parameters for the face-sample flow. The constructor presets action 65536, which
 * FaceAuthenticator.auth routes to sample, and the class carries an app name that defaults to an
 * empty string. clone copies the shared detection settings from a generic AntDetectParameter so
 * the request can be handed to sample and serialized into the sampling pages.
 */
package com.alipay.mobile.security.q.faceauth.api.sample;

import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.norriria.android.hotspot.Hack;

import java.util.Map;

public class AntSampleFaceParameter extends AntDetectParameter {

    public AntSampleFaceParameter() {
        this.setAction(65536);
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Declared after the constructor but still set before it runs, because field initializers
     * always execute before the constructor body.
     */
    private String appName = "";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Overwrites the action with the source's value and leaves appName untouched. Extra properties
     * are merged, and pairs with a null key or value are dropped.
     */
    public void clone(AntDetectParameter params) {

        this.setAction(params.getAction());
        this.setAppID(params.getAppID());
        this.setExtJson(params.getExtJson());
        this.setApdid(params.getApdid());
        this.setTag(params.getTag());
        this.setRemoteUrl(params.getRemoteUrl());
        this.setAutoClose(params.isAutoClose());
        this.setScene(params.getScene());
        this.setEnableNavPage(params.enableNavPage());
        this.setEnablePrePoseAlert(params.enablePrePoseAlert());
        this.setProtocol(params.getProtocol());
        this.setEnableBlink(params.isEnableBlink());
        this.setEnableNone(params.isEnableNone());
        this.setActionProtocol(params.getActionProtocol());
        Map<String, String> cloneHashMap = params.getExtProperty();
        for (Map.Entry<String, String> entry : cloneHashMap.entrySet()) {
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (key != null && val != null) {
                this.addExtProperty(key.toString(), val.toString());
            }

        }


    }

}
