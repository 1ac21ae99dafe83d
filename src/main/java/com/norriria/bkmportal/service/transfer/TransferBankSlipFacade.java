/*
 * Login-checked operations that send a bank slip for a credit-in, transfer-in or transfer-out
 * record. All three take SendTransferBankSlipRequest and return the generic CommonResult, so the
 * operation called, not the request type, selects the kind of slip.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.SendTransferBankSlipRequest;
import com.norriria.mrpc.result.CommonResult;

public interface TransferBankSlipFacade {
    @OperationType("mybank.bkmportal.transferBankSlipFacade.sendCreditInTransferBankSlip")
    @CheckLogin
    CommonResult sendCreditInTransferBankSlip(SendTransferBankSlipRequest request);

    @OperationType("mybank.bkmportal.transferBankSlipFacade.sendTransferInBankSlip")
    @CheckLogin
    CommonResult sendTransferInBankSlip(SendTransferBankSlipRequest request);

    @OperationType("mybank.bkmportal.transferBankSlipFacade.sendTransferOutBankSlip")
    @CheckLogin
    CommonResult sendTransferOutBankSlip(SendTransferBankSlipRequest request);
}
