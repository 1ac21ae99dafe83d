/*
 * Exposes two login-checked remote operations on a bill's detail. One returns a BillDetailResult
 * view for a BillDetailRequest, and the other sends an acknowledgement and returns a
 * BillAcknowledgeResult.
 */
package com.norriria.bkmportal.service.stmtquery;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.bill.BillAcknowledgeRequest;
import com.norriria.bkmportal.request.bill.BillDetailRequest;
import com.norriria.bkmportal.result.bill.BillAcknowledgeResult;
import com.norriria.bkmportal.result.bill.BillDetailResult;

public interface BillDetailFacade {
    /**
     * Clients reach each operation through the string in its OperationType annotation, so renaming
     * the Java method leaves the remote name unchanged.
     */
    @OperationType("mybank.bkmportal.stmtquery.BillDetailFacade.queryBillDetailView")
    @CheckLogin
    BillDetailResult queryBillDetailView(BillDetailRequest request);

    @OperationType("mybank.bkmportal.stmtquery.BillDetailFacade.sendAcknowledge")
    @CheckLogin
    BillAcknowledgeResult sendAcknowledge(BillAcknowledgeRequest request);
}
