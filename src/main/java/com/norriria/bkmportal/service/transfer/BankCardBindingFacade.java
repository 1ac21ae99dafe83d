/*
 * Exposes one login-checked remote operation that checks transfer-in ability for a
 * CheckTransferInAbilityRequest and returns the outcome as a TransferInAbilityResult.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.CheckTransferInAbilityRequest;
import com.norriria.bkmportal.result.transfer.TransferInAbilityResult;

public interface BankCardBindingFacade {
    @OperationType("mybank.bkmportal.BankCardBindingFacade.checkTransferInAbility")
    @CheckLogin
    TransferInAbilityResult checkTransferInAbility(CheckTransferInAbilityRequest request);
}
