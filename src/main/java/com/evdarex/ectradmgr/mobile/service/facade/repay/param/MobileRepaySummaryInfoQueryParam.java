/*
 * Summary query request that adds no fields and sends only the inherited serviceKey.
 */
package com.evdarex.ectradmgr.mobile.service.facade.repay.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobileParam;

public class MobileRepaySummaryInfoQueryParam extends ECTMMobileParam {
    
}
