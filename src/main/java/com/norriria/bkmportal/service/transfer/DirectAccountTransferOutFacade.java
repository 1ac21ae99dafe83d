/*
 * Login-checked remote operations for a direct-account outgoing transfer: fetching the form, a
 * pre-transfer check, a confirm step and a final submit. Each takes its own request type except
 * the submit. The submit uses TransferConfirmRequest and returns TransferResult, like transferIn
 * and transferOut in the other transfer facades.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountCheckBeforeTransferOutRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountTransferOutDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountTransferOutFormRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.out.DirectAccountCheckBeforeTransferOutResult;
import com.norriria.bkmportal.result.transfer.out.DirectAccountTransferOutFormResult;

public interface DirectAccountTransferOutFacade {
    @OperationType("mybank.bkmportal.DirectAccountTransferOutFacade.checkBeforeTransfer")
    @CheckLogin
    DirectAccountCheckBeforeTransferOutResult checkBeforeTransfer(DirectAccountCheckBeforeTransferOutRequest request);

    /**
     * Bound to the goConfirm operation name, though the Java method is doConfirmTransferOut and it
     * returns the shared DoConfirmResult.
     */
    @OperationType("mybank.bkmportal.DirectAccountTransferOutFacade.goConfirm")
    @CheckLogin
    DoConfirmResult doConfirmTransferOut(DirectAccountTransferOutDoConfirmRequest request);

    @OperationType("mybank.bkmportal.DirectAccountTransferOutFacade.getTransferOutForm")
    @CheckLogin
    DirectAccountTransferOutFormResult getTransferOutForm(DirectAccountTransferOutFormRequest request);

    /**
     * Its operation name uses the lower-case directAccountTransferFacade prefix and ends in
     * submit, unlike the other operations in this interface.
     */
    @OperationType("mybank.bkmportal.directAccountTransferFacade.submit")
    @CheckLogin
    TransferResult transferOut(TransferConfirmRequest request);
}
