/*
 * Parameter for the repayment plan query of one order, identified by its application serial
 * number.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

import java.io.Serializable;

public class MobileTradeRepayPlanQueryParam extends ECTMMobileParam implements Serializable {
    /**
    *  订单序列号
    */
    public String applySeqno;

}
