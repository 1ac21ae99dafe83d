/*
 * Common RPC result extended with a private verifyId, reached only through its getter and setter.
 * Unlike its sibling results, this class does not expose the field publicly.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

public class SecurityVerifyResult extends CommonRpcResult {

    private static final long serialVersionUID = -6702322535143922498L;
    private String verifyId;

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

}
