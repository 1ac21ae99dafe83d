/*
 * Declares one login-checked operation that takes a BankCardRequest and returns a BankCardResult,
 * bound by name through @OperationType.
 */
package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.request.mybank.BankCardRequest;
import com.jalrodex.ecmobile.result.mybank.BankCardResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface BankCardFacade {
    @CheckLogin
    @OperationType("mybank.ecmobile.bankcard.get.bankcard")
    BankCardResult getPersonBankCardList(BankCardRequest request);
}
