package com.norriria.customerinfo.model.loan;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;

/**
 * 花呗按钮展示信息
 */
public class HuabeiView extends VisibleView implements Serializable {

    /**
     * 花呗可用额度
     */
    public String        loanableAmount;

    /**
     * 花呗可用余额
     */
    public String        currentLoanableAmt;

    /**
     * 花呗当前还款计划
     */
    public RepayPlanView repayPlanView;

    /**
     * 绑定的支付宝会员ID
     */
    public String        alipayLoginId;
}
