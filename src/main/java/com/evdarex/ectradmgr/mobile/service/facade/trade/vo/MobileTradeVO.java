/*
 * One trade for a customer: the application amount and date, the product and its group, the loaned
 * amount, the trade status, the contract number and the customer identifiers.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MobileTradeVO extends ToString implements Serializable {


    /**
     * Amount applied for, next to the amount actually loaned in loanAmt.
     */
    public String applyAmt;

    /**
     * 交易申请日期
     */
    public String applyDate;

    public String prodCode;

    public String prodGroupViewName;

    /**
     * 申请流水号
     */
    public String applySeqno;

    /**
     * Amount loaned.
     */
    public String loanAmt;

    /**
     * 订单状态
     */
    public String tradeStatus;

    /**
     * 产品展示名称
     */
    public String prodName;

    /**
     * 合同编号
     */
    public String contractNo;

    /**
     * Customer and member identifiers, plus the customer type.
     */
    public String customerId;

    public String customerType;

    public String memberId;


}
