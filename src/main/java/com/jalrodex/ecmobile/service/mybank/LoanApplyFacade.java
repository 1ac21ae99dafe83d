package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.request.mybank.PayLimitRequest;
import com.jalrodex.ecmobile.result.mybank.PayLimitResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 用款申请
 */
public interface LoanApplyFacade {
    /**
     * 获取额度指南
     */
    @OperationType("mybank.ecmobile.loanapply.get.paylimitguide")
    @CheckLogin
    PayLimitResult getPayLimitGuideResult(PayLimitRequest request);
}
