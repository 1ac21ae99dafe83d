/*
 * Response for the member's loan summary. It holds one view per lending source, a pre-order flag,
 * two amount totals and the authority view, all as public fields on the common RPC result.
 */
package com.norriria.bkmportal.result.gw;

import com.norriria.bkmportal.model.authority.AuthorityView;
import com.norriria.bkmportal.model.credit.TimeMachineView;
import com.norriria.bkmportal.model.loan.HuabeiView;
import com.norriria.bkmportal.model.loan.LoanView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 会员名下贷款账户信息汇总查询
 */
public class CreditSummaryResultV4 extends CommonResult implements Serializable {

    /**
     * 会员名下贷款信息（旧贷款系统）
     */
    public LoanView loanView;


    /**
     * 会员名下时间机器信息
     */
    public TimeMachineView timeMachineView;

    /**
     * 会员名下花呗贷款信息（新贷款系统）
     */
    public HuabeiView huabeiView;

    /**
     * 会员是否有预约贷款订单
     */
    public boolean hasOrderLoan;

    /**
     * These totals are held as text, not numbers, so callers must parse them before doing any
     * arithmetic.
     */
    public String sumCurrentLoanableAmt;
    public String sumLoanableAmount;

    /**
     * 会员名下授权信息
     */
    public AuthorityView authorityView;

}
