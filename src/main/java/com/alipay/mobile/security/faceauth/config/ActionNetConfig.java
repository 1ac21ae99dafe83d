/*
 * Shared shape of the login and sample sections: a version string plus five sub-configs, each
 * exposed through a getter and setter pair that fastjson can fill from JSON. The five sub-config
 * fields start as null and stay null unless set; ActionConfig fills them after parsing. version
 * starts as an empty string rather than null.
 */
package com.alipay.mobile.security.faceauth.config;

public class ActionNetConfig extends NetConfig {

    private String version = "";
    private AlgorithmNetConfig algorithm;
    private DetectNetConfig detect;
    private UploadNetConfig upload;
    private SwitchNetConfig enable;
    private MineNetConfig mine;

    public AlgorithmNetConfig getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(AlgorithmNetConfig algorithm) {
        this.algorithm = algorithm;
    }

    public DetectNetConfig getDetect() {
        return detect;
    }

    public void setDetect(DetectNetConfig detect) {
        this.detect = detect;
    }

    public UploadNetConfig getUpload() {
        return upload;
    }

    public void setUpload(UploadNetConfig upload) {
        this.upload = upload;
    }

    public SwitchNetConfig getEnable() {
        return enable;
    }

    public void setEnable(SwitchNetConfig enable) {
        this.enable = enable;
    }

    public MineNetConfig getMine() {
        return mine;
    }

    public void setMine(MineNetConfig mine) {
        this.mine = mine;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
