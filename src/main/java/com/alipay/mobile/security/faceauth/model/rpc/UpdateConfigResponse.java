/*
 * Configuration upload result: adds a JSON result string and a version to the success, error and
 * token fields inherited from UploadResponse.
 */
package com.alipay.mobile.security.faceauth.model.rpc;

import com.norriria.android.hotspot.Hack;

/**
 * 后台配置上传返回结果
 */
public class UpdateConfigResponse extends UploadResponse {

    private String jsonResult;
    private String version;

    public UpdateConfigResponse(){
        Class<Hack> hack = Hack.class;
    }

    /**
     * getJsonResulst and setJsonResulst are the only accessors for jsonResult.
     */
    public String getJsonResulst() {
        return jsonResult;
    }

    public void setJsonResulst(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
