package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

/**
 * 从总的入口进入查询【未来还款计划】查询
 */
public class MobileTradeRepayPlanSummaryQueryParam extends ECTMMobileParam {
}
