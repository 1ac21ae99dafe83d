/*
 * Declares two no-argument, login-checked queries: one for certification progress and one for the
 * deposit account.
 */
package com.norriria.bkmportal.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.result.CertifyProgressQueryResultV4;
import com.norriria.bkmportal.result.gw.DepositAccountQueryResult;

public interface CertifyProgressQueryFacadeV4 {

    @OperationType("mybank.bkmportal.certify.progress.query.v4")
    @CheckLogin
    CertifyProgressQueryResultV4 queryCertifyProgress();
    
    /**
     * Both the operation id and the result type of this method sit outside the certify naming used
     * by the first method.
     */
    @OperationType("mybank.bkmportal.deposit.account.query")
    @CheckLogin
    DepositAccountQueryResult queryDepositAccount();
}
