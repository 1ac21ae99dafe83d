/*
 * Response to a configuration update. It extends the shared upload response with a JSON result
 * string and a version string, which UploadWatchThread passes to UploadListener.onUpConfig.
 */
package com.alipay.mobile.security.q.faceauth.model.rpc;

import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

@SuppressWarnings("unused")
public class UpdateConfigResponse extends UploadResponse {
    private String jsonResulst;
    private String version;

    public String getJsonResulst() {
        return jsonResulst;
    }

    public void setJsonResulst(String jsonResulst) {
        this.jsonResulst = jsonResulst;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
