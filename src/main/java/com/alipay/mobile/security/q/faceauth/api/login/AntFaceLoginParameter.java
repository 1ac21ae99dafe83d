/*
 * Request parameters for the face-login flow. The constructor presets action 65537, and
 * FaceAuthenticator.auth routes that code to login. The class adds a head image URL. clone copies
 * the shared detection settings from any AntDetectParameter into this object, so a generic request
 * can become a login request before it is serialized into the login page's intent.
 */
package com.alipay.mobile.security.q.faceauth.api.login;

import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.norriria.android.hotspot.Hack;

import java.util.Map;

public class AntFaceLoginParameter extends AntDetectParameter {

    private static final long serialVersionUID = 2L;
    /**
     * Starts empty rather than null, so the getter returns "" until a caller sets another value.
     */
    private String headImageUrl = "";

    public AntFaceLoginParameter() {
        setAction(65537);
        Class<Hack> hackClass = Hack.class;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    /**
     * Copies field by field through the base setters instead of using Object.clone. The action
     * comes from the source too, so a direct call can replace the preset 65537. headImageUrl is
     * not copied and keeps its own value.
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

        // Extra properties are merged through addExtProperty and entries with a null key or value
        // are skipped. A null map from getExtProperty would throw at entrySet.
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
