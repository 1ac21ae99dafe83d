/*
 * Serializable request for sending a transfer record by email from the intermediate page.
 */
package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 中间页，发送邮件请求类
 */
public class MobileBackSrlEmailReq implements Serializable {

    /**
     * 流水号
     */
    public String voucherNo;
    /**
     * 邮箱
     */
    public String email;
    /**
     * Card number sent with the voucher number and email.
     */
    public String cardNo;
    /**
     * Statement sequence, kept as a plain string next to voucherNo.
     */
    public String statementSeq;
}
