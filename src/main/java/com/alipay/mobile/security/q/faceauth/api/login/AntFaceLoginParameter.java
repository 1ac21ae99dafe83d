package com.alipay.mobile.security.q.faceauth.api.login;

import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.norriria.android.hotspot.Hack;

import java.util.Map;

/**
 * Login request. A new instance carries action 65537, the value FaceAuthenticator.auth sends to
 * login.
 */
public class AntFaceLoginParameter extends AntDetectParameter {

    private static final long serialVersionUID = 2L;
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
     * Copies the base-class fields from another parameter, including its action and tag.
     * headImageUrl keeps its own value. It is called right after construction, so the copied
     * action replaces 65537.
     */
    public void clone(AntDetectParameter mSamplefaceParam) {

        this.setAction(mSamplefaceParam.getAction());
        this.setAppID(mSamplefaceParam.getAppID());
        this.setExtJson(mSamplefaceParam.getExtJson());
        this.setApdid(mSamplefaceParam.getApdid());
        this.setTag(mSamplefaceParam.getTag());
        this.setRemoteUrl(mSamplefaceParam.getRemoteUrl());
        this.setAutoClose(mSamplefaceParam.isAutoClose());
        this.setScene(mSamplefaceParam.getScene());
        this.setEnableNavPage(mSamplefaceParam.enableNavPage());
        this.setEnablePrePoseAlert(mSamplefaceParam.enablePrePoseAlert());
        this.setProtocol(mSamplefaceParam.getProtocol());
        this.setEnableBlink(mSamplefaceParam.isEnableBlink());
        this.setEnableNone(mSamplefaceParam.isEnableNone());
        this.setActionProtocol(mSamplefaceParam.getActionProtocol());

        Map<String, String> cloneHashMap = mSamplefaceParam.getExtProperty();
        for (Map.Entry<String, String> entry : cloneHashMap.entrySet()) {
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Entries with a null key or value are skipped. The rest are copied as strings.
            if (key != null && val != null) {
                this.addExtProperty(key.toString(), val.toString());
            }

        }
    }
}
