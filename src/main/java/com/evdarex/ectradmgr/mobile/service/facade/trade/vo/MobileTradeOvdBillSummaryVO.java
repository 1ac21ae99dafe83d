/*
 * Summary of an overdue bill: the total overdue balance and the display names of the accounts it
 * is repaid from.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class MobileTradeOvdBillSummaryVO extends ToString implements Serializable {


    /**
     * Total overdue balance, held as a string.
     */
    public String ovdTotalBal;

    /**
     * 还款账户展示名称列表
     */
    public List<String> repayAcctViewNameList;


}
