/*
 * Holds one entry of an account's transaction flow as plain public fields; it is the element type
 * of the lists in MobileAccountsDetailResult and MobileBrsAcResult.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import java.io.Serializable;

/**
 * Each double amount sits beside a preformatted Fmt string, and nothing here keeps the pair in
 * step, so code that changes one must set both.
 */
public class MobileAccountsDetail implements Serializable {

    /**
     * 交易流水号
     */
    public String acSrlNbr;

    /**
     * 交易日期
     */
    public String bookkeepingDate;

    /**
     * 交易时间
     */
    public String bookkeepingTime;

    /**
     * 摘要
     */
    public String remarks;

    /**
     * 收支类型
     */
    public String detailType;

    /**
     * 交易金额
     */
    public double amount;
    /**
     * 交易金额
     */
    public String amountFmt;


    /**
     * 交易余额
     */
    public double balance;
    /**
     * 交易余额
     */
    public String balanceFmt;

    public String name;
}
