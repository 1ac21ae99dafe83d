package com.norriria.bkmportal.model.loan;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName RepayPlanView
 */
public class RepayPlanView extends ToString implements Serializable {

    /**
     * 贷款状态
     * 0-正常,1-逾期,2-已结清
     */
    public String loanStatus;

    /**
     * 还款日期, 用于比较逾期天数的日期格式yyyyMMdd
     */
    public String repayDate;

    /**
     * 还款日期描述, 给用户显示的日期格式 MM-dd
     */
    public String repayDateDesc;

    /**
     * 可还款金额
     */
    public String repayableAmount;

    /**
     * 逾期天数
     */
    public String ovdDays;

    /**
     * 待还记录是否超过一期
     */
    public boolean multiRepayDate;

    /**
     * 逾期天数描述 如:逾期 2天
     */
    public String ovdDayDesc;

}
