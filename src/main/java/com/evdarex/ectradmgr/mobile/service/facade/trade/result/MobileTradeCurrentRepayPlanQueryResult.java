/*
 * Response to a query for current repayment plans. It carries a summary line, the repayment
 * summary for each pending bill, and a flag that tells the caller whether further plans exist
 * beyond this list.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeRepayPlanSummaryVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeCurrentRepayPlanQueryResult extends CommonResult implements Serializable {


    /**
     * 当前待还摘要查询
     */
    public String currRepayPlanDesc;

    /**
     * 待还账单信息列表
     */
    public List<MobileTradeRepayPlanSummaryVO> repayPlanSummaryList;

    /**
     * 是否有更多还款计划
     */
    public boolean hasMoreRepayPlan;

}
