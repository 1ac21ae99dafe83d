/*
 * Declares the mobile entry point for listing repayment transactions. Its single method requires
 * login, is exposed under its operation type string and takes a page parameter that carries an
 * application serial number.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade;

import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeRepayTransQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeRepayTransQueryResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface MobileTradeTransQueryFacade {

    /**
     * 还款流水查询
     * @param param
     * @return
     */
    @OperationType("alipay.ectradmgr.trade.repaytrans.query")
    @CheckLogin
    public MobileTradeRepayTransQueryResult tradeRepayTransQuery(MobileTradeRepayTransQueryParam param);
}
