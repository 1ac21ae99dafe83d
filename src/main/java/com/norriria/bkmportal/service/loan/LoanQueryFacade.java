/*
 * Declares the single remote operation for reading a loan balance. It is a login-checked call
 * bound to an operation name, and it takes an AlipayLoanBalanceQueryRequest and returns an
 * AlipayLoanBalanceQueryResult.
 */
package com.norriria.bkmportal.service.loan;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.loan.AlipayLoanBalanceQueryRequest;
import com.norriria.bkmportal.result.loan.AlipayLoanBalanceQueryResult;

public interface LoanQueryFacade {


    /**
     * 查询余额
     */
    @OperationType("mybank.bkmportal.LoanQueryFacade.queryAlipayLoanBalance")
    @CheckLogin
    AlipayLoanBalanceQueryResult queryAlipayLoanBalance(AlipayLoanBalanceQueryRequest queryRequest);
}
