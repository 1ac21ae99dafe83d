/*
 * Email request pairing a transaction voucher number with a destination address; unlike the
 * payment-side request, it has no source sequence field.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileStmtBackSrlEmailReq implements  Serializable {

    /** 流水号*/
    public String voucherNo;

    /** 邮箱*/
    public String email;
}
