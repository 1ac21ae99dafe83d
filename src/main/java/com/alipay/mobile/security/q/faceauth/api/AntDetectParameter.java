package com.alipay.mobile.security.q.faceauth.api;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Request handed to a face page inside the intent ("face_req"). getExtProperty never returns null.
 */
public class AntDetectParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private int action;
    private int appID;
    private String extJson = "";
    private String apdid = "";
    private String tag = "";
    private String remoteUrl = "";
    private boolean autoClose = true;
    private int scene;
    private boolean enableNavPage;
    private boolean enablePrePoseAlert;
    private String protocol = "";
    private boolean enableBlink;
    private boolean enableNone;
    private String actionProtocol = "";
    private HashMap<String, String> extProperty = new HashMap<String, String>();

    public AntDetectParameter() {
        Class<Hack> hackClass = Hack.class;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public String getApdid() {
        return apdid;
    }

    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean enableNavPage() {
        return enableNavPage;
    }

    public void setEnableNavPage(boolean enableNavPage) {
        this.enableNavPage = enableNavPage;
    }

    public boolean enablePrePoseAlert() {
        return enablePrePoseAlert;
    }

    public void setEnablePrePoseAlert(boolean enablePrePoseAlert) {
        this.enablePrePoseAlert = enablePrePoseAlert;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isEnableBlink() {
        return enableBlink;
    }

    public void setEnableBlink(boolean enableBlink) {
        this.enableBlink = enableBlink;
    }

    public boolean isEnableNone() {
        return enableNone;
    }

    public void setEnableNone(boolean enableNone) {
        this.enableNone = enableNone;
    }

    public String getActionProtocol() {
        return actionProtocol;
    }

    public void setActionProtocol(String actionProtocol) {
        this.actionProtocol = actionProtocol;
    }

    public Map<String, String> getExtProperty() {
        return extProperty;
    }

    public void addExtProperty(String key, String value) {
        extProperty.put(key, value);
    }
}
