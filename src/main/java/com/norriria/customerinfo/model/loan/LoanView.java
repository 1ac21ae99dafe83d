package com.norriria.customerinfo.model.loan;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * 借款入口区展示数据
 */
public class LoanView extends VisibleView implements Serializable {

    /**
     * 可用额度
     */
    public String             loanableAmount;

    /**
     * 当前可借额度
     */
    public String             currentLoanableAmt;

    /**
     * 还款计划列表
     */
    public List<RepayPlanView> repayPlanViews;

    /**
     * 是否挽回额度
     */
    public boolean canRaiseCredit;

    /**
     * 是否已经挽回过额度
     */
    public boolean hasRecoverCredit;

    /**
     * 是否可以续贷
     */
    public boolean canRenewCredit;
}
