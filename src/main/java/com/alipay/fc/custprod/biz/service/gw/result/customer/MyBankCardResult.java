package com.alipay.fc.custprod.biz.service.gw.result.customer;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;

/**
 * Result of the bound-card query by role: contextParams is appended to the sign page URL.
 */
public class MyBankCardResult extends CommonRpcResult implements Serializable {
    private String contextParams;

    public String getContextParams() {
        return contextParams;
    }

    public void setContextParams(String contextParams) {
        this.contextParams = contextParams;
    }
}
