/*
 * Login-checked remote operations for an outgoing transfer to a payee. They cover looking up payee
 * accounts, checking a payee name, building the transfer form from a history payee or a payee
 * account, a pre-check, a go-confirm step, a do-confirm step and the final transferOut submit.
 * Both form lookups return TransferOutFormResult. The pre-check and go-confirm take the same
 * TransferOutGoConfirmRequest type. The submit shares TransferConfirmRequest and TransferResult
 * with the transfer-in and direct-account submits.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.AccountQueryRequest;
import com.norriria.bkmportal.request.transfer.CheckPayeeNameRequest;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.PayeeAccountFormRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutFormByPayeeAccount;
import com.norriria.bkmportal.request.transfer.out.TransferOutFormRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutGoConfirmRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.CheckPayeeNameResult;
import com.norriria.bkmportal.result.transfer.PayeeAccountQueryResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.out.PayeeAccountFormResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutCheckBeforeResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutFormResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutGoConfirmResult;

public interface TransferOutFacade {
    /**
     * Takes TransferOutGoConfirmRequest, the same request type as goConfirmTransferOut, but
     * returns TransferOutCheckBeforeResult.
     */
    @OperationType("mybank.bkmportal.TransferOutFacade.checkBeforeTransferOut")
    @CheckLogin
    TransferOutCheckBeforeResult checkBeforeTransferOut(TransferOutGoConfirmRequest request);

    @OperationType("mybank.bkmportal.TransferOutFacade.checkPayeeName")
    @CheckLogin
    CheckPayeeNameResult checkPayeeName(CheckPayeeNameRequest request);

    @OperationType("mybank.bkmportal.TransferOutFacade.doConfirmTransferOut")
    @CheckLogin
    DoConfirmResult doConfirmTransferOut(TransferOutDoConfirmRequest request);

    /**
     * Returns PayeeAccountFormResult, a separate type from the TransferOutFormResult that the two
     * getTransferOutForm operations return.
     */
    @OperationType("mybank.bkmportal.TransferOutFacade.getPayeeAccountForm")
    @CheckLogin
    PayeeAccountFormResult getPayeeAccountForm(PayeeAccountFormRequest request);

    @OperationType("mybank.bkmportal.TransferOutFacade.getTransferOutFormByHistoryPayee")
    @CheckLogin
    TransferOutFormResult getTransferOutFormByHistoryPayee(TransferOutFormRequest request);

    @OperationType("mybank.bkmportal.TransferOutFacade.getTransferOutFormByPayeeAccount")
    @CheckLogin
    TransferOutFormResult getTransferOutFormByPayeeAccount(TransferOutFormByPayeeAccount request);

    @OperationType("mybank.bkmportal.TransferOutFacade.goConfirmTransferOut")
    @CheckLogin
    TransferOutGoConfirmResult goConfirmTransferOut(TransferOutGoConfirmRequest request);

    @OperationType("mybank.bkmportal.TransferOutFacade.queryPayeeAccount")
    @CheckLogin
    PayeeAccountQueryResult queryPayeeAccount(AccountQueryRequest request);

    /**
     * Has the same request and result types as queryPayeeAccount but is bound to a separate V2
     * operation name, so callers choose between the two by name.
     */
    @OperationType("mybank.bkmportal.TransferOutFacade.queryPayeeAccountV2")
    @CheckLogin
    PayeeAccountQueryResult queryPayeeAccountV2(AccountQueryRequest request);

    @OperationType("mybank.bkmportal.TransferOutFacade.transferOut")
    @CheckLogin
    TransferResult transferOut(TransferConfirmRequest request);
}
