/*
 * One repayment or compensation transaction: when it happened, its type, the amount with its
 * interest, penalty and fee parts, its status text, and the application and product it applies to.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MobileTradeRepayTransVO extends ToString implements Serializable {


    /**
     * 还款日期
     */
    public String transDate;

    /**
     * 还款时间
     */
    public String transTime;

    /**
     * 交易类型
     */
    public String transCode;

    /**
     * 还款金额
     */
    public String transAmt;

    /**
     * 交易状态描述
     */
    public String transDesc;

    /**
     * 还款利息合计
     */
    public String intTotal;

    /**
     * 罚息
     */
    public String penaltyIntTotal;

    /**
     * Fee charged on the transaction.
     */
    public String feeAmt;

    /**
     * Application serial number and product code that link the transaction to its loan.
     */
    public String applySeqno;
    public String prodCode;

}
