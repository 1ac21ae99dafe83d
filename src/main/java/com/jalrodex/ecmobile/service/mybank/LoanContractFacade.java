package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.result.mybank.LoanContractResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 合同服务
 */
public interface LoanContractFacade {
    /**
     * 获取合同
     */
    @OperationType("mybank.ecmobile.contract.get.drawndnapplycontract")
    @CheckLogin
    LoanContractResult getDrawndnContract(String applyId);
}
