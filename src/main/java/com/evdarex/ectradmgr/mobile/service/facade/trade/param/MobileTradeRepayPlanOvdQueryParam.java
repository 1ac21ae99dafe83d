package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

/**
 * 逾期还款计划查询
 * 
 *
 */
public class MobileTradeRepayPlanOvdQueryParam extends ECTMMobileParam {
}
