/*
 * Response for the transfer-out form, pairing the form with a list of bank cards to choose from.
 */
package com.norriria.bkmportal.result.transfer.out;

import com.norriria.bkmportal.model.deposit.MYBankCard;
import com.norriria.bkmportal.model.transfer.out.TransferOutForm;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class TransferOutFormResult extends CommonResult implements Serializable {

    public TransferOutForm transferOutForm;

    /**
     * Unlike the direct-account variant's single card this is a list, which may be null or empty.
     */
    public List<MYBankCard> bankCards;
}
