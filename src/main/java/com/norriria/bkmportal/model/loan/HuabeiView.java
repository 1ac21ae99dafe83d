package com.norriria.bkmportal.model.loan;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;

/**
 * 花呗相关信息视图
 */
public class HuabeiView extends VisibleView implements Serializable {

    /**
     * 花呗是否已开通
     */
    public boolean openAccount;

    /**
     * 花呗是否已接入
     */
    public boolean accessable;

    /**
     * 总额度
     */
    public String loanableAmount;

    /**
     * 当前可用额度
     */
    public String currentLoanableAmt;

    /**
     * 次月免息, 关联的支付宝用户
     */
    public String alipayLoginId;

    /**
     * 还款计划、分期
     */
    public RepayPlanView repayPlanView;

}
