/*
 * Response to a query for recent bills. Normal bills come back as a list, and an overdue bill
 * comes back as a single summary, each with its own tip text.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeNormalBillSummaryVO;
import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeOvdBillSummaryVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeRecentBillQueryResult extends CommonResult implements Serializable {


    /**
     * 是否还有更多最近账单
     */
    public boolean hasMoreBill;

    /**
     * Marks the result as overdue. It defaults to false, so a result built without setting it
     * reads as not overdue.
     */
    public boolean ovd = false;

    /**
     * Summary of the overdue bill. Nothing in this class ties whether it is filled to the ovd
     * flag.
     */
    public MobileTradeOvdBillSummaryVO tradeOvdBillSummary;

    /**
     * 最近还款日正常账单信息列表
     */
    public List<MobileTradeNormalBillSummaryVO> tradeNormalBillSummaryList;

    /**
     * 近期正常账单描述信息
     */
    public String recentNormalBillTipDesc;

    /**
     * 近期逾期账单描述信息
     */
    public String recentOvdNormalBillTipDesc;


}
