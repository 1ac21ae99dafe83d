/*
 * Declares the mobile entry point for querying trades. Its one method takes a
 * MobileTradeQueryParam filter, returns a MobileTradeQueryResult, is exposed under its operation
 * type string and requires a logged-in caller.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade;

import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeQueryResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface MobileTradeQueryFacade {

    /**
     * 交易查询
     * @param param
     * @return
     */
    @OperationType("alipay.ectradmgr.trade.query")
    @CheckLogin
    public MobileTradeQueryResult tradeQuery(MobileTradeQueryParam param);

}
