/*
 * One current-period repayment plan for a single application. It holds the amount due as
 * principal, interest and penalty strings plus the overall total.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MobileTradeRepayPlanVO extends ToString implements Serializable {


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
     * Product code for prodName.
     */
    public String prodCode;

    /**
     * 产品名称
     */
    public String prodName;

    /**
     * Serial number of the application this plan belongs to.
     */
    public String applySeqno;

    /**
     * 本金
     */
    public String prin;

    /**
     * 利息
     * 宽限期利息（正常利息）
     */
    public String prinInt;

    /**
     * 罚息
     */
    public String penaltyInt;

    /**
     * Total due for this plan.
     */
    public String repayTotal;



}
