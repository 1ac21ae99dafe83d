/*
 * Serializable request that pairs a transfer voucher number with a card number.
 */
package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

public class MobileQueryTransDetailReq implements Serializable {
    public String voucherNo;
    public String cardNo;
}
