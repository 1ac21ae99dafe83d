package com.norriria.bkmportal.model.loan;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * 专属额度视图模型
 *
 */
public class LoanView extends VisibleView implements Serializable {

    /**
     * 贷款产品类型描述
     */
    public String loanProdType;

    /**
     * 贷款状态
     */
    public String loanStatus;

    /**
     * 当前可用额度
     */
    public String currentLoanableAmt;

    /**
     * 最大可支出额度
     */
    public String loanableAmount;

    /**
     * 贷款描述
     */
    public String loanDesc;

    /**
     * 逾期金额
     */
    public String ovdAmt;

    /**
     * 提升额度片
     */
    public boolean canRaiseCredit;

    /**
     * 续期额度片
     */
    public boolean canRenewCredit;

    /**
     * 恢复额度片
     */
    public boolean hasRecoverCredit;

    /**
     * 当前专属额度是否可以使用
     */
    public boolean accessable;

    /**
     * 还款列表, 调整分期的还款列表
     */
    public List<RepayPlanView> repayPlanViews;

    /**
     * 额度准入场景是否可用
     */
    public boolean preparedCredit;

}
