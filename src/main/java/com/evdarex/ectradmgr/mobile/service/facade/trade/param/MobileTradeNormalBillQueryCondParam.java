/*
 * Conditions for the non-overdue bill query: a recent time-period string and a repayment account
 * number, both passed as plain strings.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

import java.io.Serializable;

public class MobileTradeNormalBillQueryCondParam extends ECTMMobileParam implements Serializable {

    /**
     * 近期账单时间段
     */
    public String recentTimePeriodBill;

    /**
     * 收款账户号
     */
    public String repayAcct;

}
