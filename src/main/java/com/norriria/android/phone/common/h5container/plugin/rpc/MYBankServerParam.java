package com.norriria.android.phone.common.h5container.plugin.rpc;

/**
 * What a page's "rpc" call asks for: the operation type, its request data, the gateway, whether
 * it is compressed and whether the user must be logged in.
 */
public class MYBankServerParam {
    private String operationType;
    private String requestData;
    private String gwUrl;
    private boolean gzip;
    private boolean checkLogin;

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isCheckLogin() {
        return checkLogin;
    }

    public void setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }
}
