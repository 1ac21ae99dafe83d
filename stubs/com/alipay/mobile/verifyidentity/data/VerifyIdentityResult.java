// Stand-in for the verify-identity SDK's result (com.alipay.mobile.verifyidentity.data.VerifyIdentityResult; no registry serves it).
// Codes the app reads: "1000" verified, "1003" cancelled, anything else failed.
package com.alipay.mobile.verifyidentity.data;

import java.util.HashMap;
import java.util.Map;

public class VerifyIdentityResult {
    private final String code;
    private final String message;
    private final String bizResponseData;
    private final Map<String, Object> extInfo = new HashMap<String, Object>();

    public VerifyIdentityResult(String code, String message, String bizResponseData) {
        this.code = code;
        this.message = message;
        this.bizResponseData = bizResponseData;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBizResponseData() {
        return bizResponseData;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }
}
