/*
 * Response to a query for current-period bills. It carries the overall total as a string, the
 * accounts the bills can be filtered by, one summary per bill, and a tip shown when no bill has
 * been issued today.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeNormalBillSummaryVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeNormalBillQueryResult extends CommonResult implements Serializable {


    /**
     * 当期账单总额
     */
    public String repayTotal;

    /**
     * Identifiers of the repayment accounts that can be queried.
     */
    public List<String> canQueryRepayAcctList;

    /**
     * Display names for those repayment accounts, held in a separate list.
     */
    public List<String> canQueryRepayAcctViewNameList;

    /**
     * 当期账单信息列表
     */
    public List<MobileTradeNormalBillSummaryVO> tradeNormalBillSummaryList;

    /**
     * 「今日未出账单」提示描述
     */
    public String normalBillQueryTipDesc;

}
