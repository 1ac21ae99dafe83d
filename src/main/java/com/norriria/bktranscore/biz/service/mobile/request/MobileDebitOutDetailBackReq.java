/*
 * Serializable request that names a debit-out record by statement sequence and voucher number,
 * together with an email address.
 */
package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 拨转详情会退
 */
public class MobileDebitOutDetailBackReq implements Serializable {

    public String statementSeq;

    public String debitVoucherNumber;

    /*
    * 邮箱
    * */
    public String email;
}
