/*
 * Detail of overdue repayments: the overdue total, tip text and one entry per overdue plan item.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeRepayPlanDetailVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeRepayPlanOvdQueryResult extends CommonResult implements Serializable {


    /**
     * 逾期总额
     */
    public String ovdTotal;

    /**
     * Tip text shown with the overdue details.
     */
    public String ovdRepayPlanDetailTipDesc;

    /**
     * 逾期详情
     */
    public List<MobileTradeRepayPlanDetailVO> repayPlanDetailList;

}
