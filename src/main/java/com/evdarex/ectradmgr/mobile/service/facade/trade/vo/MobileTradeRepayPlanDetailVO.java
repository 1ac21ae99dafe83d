/*
 * One line of a repayment plan for a single loan and term. It identifies the product, application,
 * branch and shop, and breaks the amount due into principal, interest and penalty interest.
 * Amounts are strings and term counts are boxed Shorts, so an unset count is null rather than
 * zero.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MobileTradeRepayPlanDetailVO extends ToString implements Serializable {


    /**
     * Primitive flag for an order loan; it is false unless set.
     */
    public boolean orderLoan;

    /**
     * 逾期日期
     */
    public String ovdDate;

    /**
     * Product code, paired with the display name in prodName.
     */
    public String prodCode;

    /**
     * Display name of the product group.
     */
    public String prodGroupViewName;

    /**
     * 产品名称
     */
    public String prodName;

    /**
     * 授信申请流水号
     */
    public String applySeqno;

    /**
     * Loan amount as a string.
     */
    public String loanAmt;

    /**
     * 机构
     * 为 “代码+汉字（前 3 位）”
     * 例如 “1004北京”，“0571杭州”
     */
    public String encashOrgCodeViewName;

    /**
     * 放款时分期期数
     */
    public Short totalTerm;

    /**
     * 逾期期数
     */
    public Short currTermNo;

    /**
     * Display name of the repayment account.
     */
    public String repayAcctViewName;

    /**
     * 还款日期
     */
    public String repayDate;

    /**
     * Display name of the repayment mode.
     */
    public String repayModeViewName;

    /**
     * 本金
     */
    public String prinTotal;

    /**
     * Display name of the shop.
     */
    public String shopViewName;

    /**
     * 宽限期利息（正常利息）
     * 利息明细
     */
    public String intTotal;

    /**
     * 罚息金额
     */
    public String penaltyIntTotal;



}
