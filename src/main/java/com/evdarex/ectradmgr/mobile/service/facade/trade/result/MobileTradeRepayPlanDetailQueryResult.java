/*
 * Detail of the repayment plan for one repayment date: the date, the total due, and one detail
 * entry per loan.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeRepayPlanDetailVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeRepayPlanDetailQueryResult extends CommonResult implements Serializable {


    /**
     * Tip text shown with the plan details.
     */
    public String repayPlanDetailTipDesc;

    /**
     * 还款日期
     */
    public String repayDate;

    /**
     * 还款总额
     */
    public String repayTotal;

    /**
     * 还款计划信息
     */
    public List<MobileTradeRepayPlanDetailVO> repayPlanDetailList;


}
