/*
 * Login-guarded RPC contract for enterprise reconciliation statements. A list query filters by
 * card, year-month range and state and returns MobileBrsResult. A detail query returns
 * MobileBrsAcResult from a statement query string, an income/expense type and a page number.
 */
package com.norriria.bkstmtquery.biz.service.mobile.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileBrsAcReq;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileBrsReq;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileBrsAcResult;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileBrsResult;

public interface MobileBrsService {

    /**
     * 企业对账单列表查询
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.enterprise.reconciliations")
    MobileBrsResult queryBankReconciliation(MobileBrsReq request);

    /**
     * 企业对账单详情查询
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.enterprise.reconciliations.Accounts")
    MobileBrsAcResult queryReconciliationAccounts(MobileBrsAcReq request);

}
