/*
 * Login-checked operations for an incoming transfer: getting the form, a confirm step returning
 * the shared DoConfirmResult, and the transferIn submit. The submit takes TransferConfirmRequest
 * and returns TransferResult, like the outgoing submits.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.in.TransferInDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.in.TransferInFormRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.in.TransferInFormResult;

public interface TransferInFacade {
    @OperationType("mybank.bkmportal.TransferInFacade.doConfirmTransferIn")
    @CheckLogin
    DoConfirmResult doConfirmTransferIn(TransferInDoConfirmRequest request);

    /**
     * The operation name ends in getTranferForm while the Java method is getTranferInForm; clients
     * address it by the operation name.
     */
    @OperationType("mybank.bkmportal.TransferInFacade.getTranferForm")
    @CheckLogin
    TransferInFormResult getTranferInForm(TransferInFormRequest request);

    @OperationType("mybank.bkmportal.TransferInFacade.transferIn")
    @CheckLogin
    TransferResult transferIn(TransferConfirmRequest request);
}
