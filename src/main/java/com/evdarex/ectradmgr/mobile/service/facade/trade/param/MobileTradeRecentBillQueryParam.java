package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

/**
 *
 * 近期账单查询
 *
 */
public class MobileTradeRecentBillQueryParam extends ECTMMobileParam {
}
