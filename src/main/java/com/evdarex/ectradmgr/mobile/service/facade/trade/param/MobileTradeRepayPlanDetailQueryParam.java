package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

import java.io.Serializable;

/**
 * 获取某天的还款明细
 */
public class MobileTradeRepayPlanDetailQueryParam extends ECTMMobileParam implements Serializable {

    /**
    * 收款账户号
    */
    public String repayAcct;

    /**
     * 还款日
     */
    public String repayDate;

}
