package com.norriria.customerinfo.model.loan;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 借款每笔还款计划展示信息
 */
public class RepayPlanView extends ToString implements Serializable {

    /**
     * 计划还款日
     */
    public String repayDate;

    /**
     * 应还金额
     */
    public String repayableAmount;

    /**
     * 逾期天数
     */
    public String ovdDays;

    /**
     * 借款状态具体文案
     */
    public String loanStatus;
}
