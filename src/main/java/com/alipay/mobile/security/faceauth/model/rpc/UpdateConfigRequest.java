/*
 * Request carrying the version string for a configuration upload.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * 后台配置上传请求
 */
public class UpdateConfigRequest extends Request {

    /**
     * Starts non-null, so getVersion returns a String until setVersion is given null.
     */
    private String version = "";

    public UpdateConfigRequest(){
        Class<Hack> hack = Hack.class;
    }

    /**
     * getVersion
     * 
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * setVersion
     * 
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
    }

}
