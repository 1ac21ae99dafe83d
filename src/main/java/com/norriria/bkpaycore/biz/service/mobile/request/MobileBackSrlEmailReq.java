/*
 * Serializable request carrying a source statement sequence, a voucher number and an email address
 * as public strings.
 */
package com.norriria.bkpaycore.biz.service.mobile.request;

import java.io.Serializable;

public class MobileBackSrlEmailReq implements Serializable {

    /** 源流水*/
    public String statementSeq;

    /** 流水号*/
    public String voucherNo;

    /** 邮箱*/
    public String email;
}
