/*
 * Serves as the base for the account facades. It holds the request helper that subclasses use for
 * remote calls and chooses the remote register method for a business type.
 */
package com.norriria.android.account.facade;

import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.dict.BizTypeConstants;
import com.norriria.android.phone.common.component.custom.IRXRequest;

public abstract class AccountFacade {
    protected IRXRequest mIRXRequest;

    public AccountFacade(IRXRequest irxRequest) {
        this.mIRXRequest = irxRequest;
    }

    /**
     * The five listed types map to registerV2, other types accepted by isUnLoginBizType map to
     * register, and the rest map to registerInfoChange. For example, GET_CONTRACT_TEXT maps to
     * registerV2 because the list is checked first.
     */
    protected String getMethod(String bizType) {
        String method = "registerInfoChange";
        if (TextUtils.equals(bizType, "ALIPAY_IMPORT_Q_MEMBER_AND_ACCOUNT") || TextUtils.equals(bizType, "UPGRADE_Q_MEMBER_AND_ACCOUNT") || TextUtils.equals(bizType, "RE_UPGRADE_Q_MEMBER_AND_ACCOUNT") || TextUtils.equals(bizType, "GET_CONTRACT_TEXT") || TextUtils.equals(bizType, "ALIPAY_Q_MEMBER_AND_ACCOUNT")) {
            method = "registerV2";
        } else if (BizTypeConstants.isUnLoginBizType(bizType)) {
            method = "register";
        }
        return method;
    }
}
