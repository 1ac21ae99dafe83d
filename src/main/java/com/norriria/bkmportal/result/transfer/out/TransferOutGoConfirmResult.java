/*
 * Carries what the transfer-out confirmation step shows: the confirm form, the payee, the amount
 * as Money and a free-text summary.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.transfer.PayeeInfo;
import com.norriria.bkmportal.model.transfer.out.TransferOutConfirmForm;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class TransferOutGoConfirmResult extends CommonResult implements Serializable{

    public TransferOutConfirmForm transferOutConfirmForm;
    public PayeeInfo payeeInfo;
    public Money transferAmt;
    /**
     * Plain String with no default, so it is null unless set.
     */
    public String summary;
}
