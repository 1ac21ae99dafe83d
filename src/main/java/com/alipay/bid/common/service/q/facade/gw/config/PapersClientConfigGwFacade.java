/*
 * Declares a signed gateway RPC that takes a ClientConfigGwRequest and returns the ID-card client
 * configuration as a ClientConfigJsonGwResult.
 */
package com.alipay.bid.common.service.q.facade.gw.config;

import com.alipay.bid.common.service.q.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.q.facade.gw.config.model.ClientConfigJsonGwResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface PapersClientConfigGwFacade {
    @OperationType("alipay.customer.paper.clientconfigidcard.get")
    @SignCheck
    ClientConfigJsonGwResult getIdcardClientConfig(ClientConfigGwRequest clientConfigGwRequest);
}
