package com.alipay.android.phone.falcon.behavior;

/** The token part of the behavior data: who sampled what, under which business id. */
public class BisBehavToken {
    private String token = "";
    private int type;
    private int sampleMode;
    private String apdid = "";
    private String bizid = "";
    private String appid = "";
    private String behid = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSampleMode() {
        return sampleMode;
    }

    public void setSampleMode(int sampleMode) {
        this.sampleMode = sampleMode;
    }

    public String getApdid() {
        return apdid;
    }

    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public String getBizid() {
        return bizid;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBehid() {
        return behid;
    }

    public void setBehid(String behid) {
        this.behid = behid;
    }
}
