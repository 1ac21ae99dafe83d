/*
 * Response pairing a transfer-in form with a list of binding accounts. Both public fields start as
 * null until assigned.
 */
package com.norriria.bkmportal.result.transfer.in;

import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.bkmportal.model.transfer.in.TransferInForm;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class TransferInFormResult extends CommonResult implements Serializable {

    public TransferInForm transferInForm;

    /**
     * Nothing here checks the list, so callers should expect it may be null or empty.
     */
    public List<BindingAccount> bindingAccounts;
}
