/*
 * Has the same voucher and card number fields as QueryTransferDetailRequest, plus an email address
 * and a statement sequence.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class SendTransferBankSlipRequest implements Serializable {

    public String voucherNo;
    public String cardNo;
    public String email;
    public String statementSeq;
}
