/*
 * Summary of one normal bill. The date is held both split into year, month and day strings and as
 * a full date, and a start and end month mark the period the bill covers.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class MobileTradeNormalBillSummaryVO extends ToString implements Serializable {


    /**
     * 年
     */
    public String repayYear;

    /**
     * 月
     */
    public String repayMonth;

    /**
     * 日
     * 扣款日或还款日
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
     * Bill total, held as a string like the other amounts in these types.
     */
    public String repayTotal;

    /**
     * 还款账户展示名称列表
     */
    public List<String> repayAcctViewNameList;

    /**
     * 最近还款日
     */
    public String repayDateFull;

}
