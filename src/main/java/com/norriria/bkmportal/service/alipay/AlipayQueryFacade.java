/*
 * Declares one login-checked RPC that queries an Alipay amount from an AlipayAmountQueryRequest.
 */
package com.norriria.bkmportal.service.alipay;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.alipay.AlipayAmountQueryRequest;
import com.norriria.bkmportal.result.alipay.AlipayAmountQueryResult;

/**
 *Service Interface
 *ID: com.norriria.bkmportal.service.alipay.AlipayQueryFacade
 *Description:
 *
 *alipay basic query
 *for example:alipay amount query.
 *
 */
public interface AlipayQueryFacade {
    /**
     * This id uses the facade-plus-method pattern, while the Javadoc above gives a different
     * package-style ID.
     */
    @OperationType("mybank.bkmportal.AlipayQueryFacade.queryAlipayAmount")
    @CheckLogin
    public AlipayAmountQueryResult queryAlipayAmount(AlipayAmountQueryRequest request);
}
