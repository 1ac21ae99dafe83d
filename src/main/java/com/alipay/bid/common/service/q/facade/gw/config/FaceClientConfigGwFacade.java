/*
 * Declares a signed gateway RPC that takes a ClientConfigGwRequest and returns the face client
 * configuration as a FaceClientConfigGwResult.
 */
package com.alipay.bid.common.service.q.facade.gw.config;

import com.alipay.bid.common.service.q.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.q.facade.gw.config.model.FaceClientConfigGwResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface FaceClientConfigGwFacade {
    @OperationType("alipay.customer.face.clientconfig.get")
    @SignCheck
    FaceClientConfigGwResult getFaceClientConfig(ClientConfigGwRequest clientConfigGwRequest);
}
