/*
 * Summary of the repayment due on one date, with the month, the day, the full date, the span of
 * months covered and the amount due.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MobileTradeRepayPlanSummaryVO extends ToString implements Serializable {

    /**
     * Full repayment date, alongside the separate month and day fields.
     */
    public String repayDateFull;

    /**
     * 月
     */
    public String repayMonth;

    /**
     * Day of the repayment.
     */
    public String repayDate;

    /**
     * 首尾月份
     */
    public String repayStartDate;
    /**
     * End month, paired with repayStartDate.
     */
    public String repayEndDate;

    /**
     * 还款金额
     */
    public String repayTotal;

}
