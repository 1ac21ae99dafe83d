/*
 * Request body for clearsession, holding apdidToken and deviceId strings with get/set pairs; both
 * stay null unless set.
 */
package com.norriria.android.bankstatement.rpc;

public class ClearSessionRequest {

    private String apdidToken;
    private String deviceId;

    public String getApdidToken() {
        return this.apdidToken;
    }

    public void setApdidToken(String apdidToken) {
        this.apdidToken = apdidToken;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
