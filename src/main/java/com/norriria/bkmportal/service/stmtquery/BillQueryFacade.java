/*
 * Exposes one login-checked remote operation that returns a BillResult for a BillRequest.
 */
package com.norriria.bkmportal.service.stmtquery;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.bill.BillRequest;
import com.norriria.bkmportal.result.bill.BillResult;

public interface BillQueryFacade {
    /**
     * The operation name ends in queryBillList, while the Java method is called queryBillView.
     */
    @OperationType("mybank.bkmportal.stmtquery.BillQueryFacade.queryBillList")
    @CheckLogin
    BillResult queryBillView(BillRequest request);
}
