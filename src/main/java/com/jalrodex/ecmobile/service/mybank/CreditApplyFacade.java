/*
 * Declares four credit-application operations, each marked @CheckLogin and bound by @OperationType
 * to its own operation name. Two of them take no request at all, and one takes a bare applyId
 * string. The contract lookup and the submission both take a CreditApplyRequest.
 */
package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.request.mybank.CreditApplyRequest;
import com.jalrodex.ecmobile.result.mybank.ContractResult;
import com.jalrodex.ecmobile.result.mybank.CreditApplicationResult;
import com.jalrodex.ecmobile.result.mybank.CreditApplyResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface CreditApplyFacade {

    @CheckLogin
    @OperationType("mybank.ecmobile.creditapply.get.creditapplication")
    CreditApplicationResult getCreditApplication();

    /**
     * This returns CreditApplyResult, the same type that submitCreditApply returns.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.creditapply.get.applyprogress")
    CreditApplyResult getApplyProgress(String applyId);

    /**
     * This takes the same request type as submitCreditApply but returns a ContractResult.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.creditapply.get.contract")
    ContractResult getContract(CreditApplyRequest request);

    /**
     * 提交授信申请
     *
     * @param request 申请请求的报文
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.creditapply.submit.creditapply")
    CreditApplyResult submitCreditApply(CreditApplyRequest request);

}
