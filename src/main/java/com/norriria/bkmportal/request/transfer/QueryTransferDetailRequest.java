/*
 * Pairs a voucher number with a card number as public string fields.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

public class QueryTransferDetailRequest implements Serializable {

    public String voucherNo;
    public String cardNo;
}
