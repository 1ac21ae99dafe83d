/*
 * Response that carries only the list of current-period repayment plans, one entry per plan.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeRepayPlanVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeRepayPlanQueryResult extends CommonResult implements Serializable {


    /**
     * 当期待还情况汇总信息列表
     */
    public List<MobileTradeRepayPlanVO> repayPlanList;

}
