/*
 * Response to a query for future-period repayment plans. It adds a single list of repayment
 * summaries to the fields inherited from CommonResult.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeRepayPlanSummaryVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeFutureRepayPlanQueryResult extends CommonResult implements Serializable {


    /**
     * 未来期还款计划信息列表
     */
    public List<MobileTradeRepayPlanSummaryVO> repayPlanSummaryList;

}
