/*
 * Serializable request for a transaction limit change agreement. The daily, single and monthly
 * amounts are strings, so no parsing or range check happens in this class.
 */
package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 交易限额变更协议
 */
public class MobileLimitAgreementReq implements Serializable {

    /**
     * 协议号
     */
    public String agreementNo;

    /**
     * 加密卡号
     */
    public String encryptCardNo;

    /**
     * 卡号
     */
    public String cardNo;

    /**
     * 每日最大金额
     */
    public String dailyMaxAmount;

    /**
     * 单次最大金额
     */
    public String singleMaxAmount;

    /**
     * 月最大金额
     */
    public String monthlyMaxAmount;

    /**
     * Primitive flag, so it is false whenever the sender leaves it unset.
     */
    public boolean close;
}
