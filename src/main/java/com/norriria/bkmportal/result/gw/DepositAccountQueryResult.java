/*
 * Deposit account query response. Unlike its siblings, it declares a serial version, keeps one
 * field private and exposes getters and setters for two fields.
 */
package com.norriria.bkmportal.result.gw;

import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.mrpc.result.CommonResult;

/**
 * 查询存款账户信息
 *
 */
public class DepositAccountQueryResult extends CommonResult {
    /**
     * A fixed serial version keeps the serialized form stable across recompiles.
     */
    private static final long serialVersionUID = 647262369727336017L;

    /**
     * 存款账户类型
     */
    public String accountType;

    /**
     * 证件信息
     */
    public CertifyView certifyView;

    /**
     * Defaults to false when the producer never sets it.
     */
    private boolean hasQuickPay = false;
    
    public boolean isHasQuickPay() {
        return hasQuickPay;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setHasQuickPay(boolean hasQuickPay) {
        this.hasQuickPay = hasQuickPay;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
