/*
 * Declares the remote call for client configuration. A ClientConfigGwRequest goes in, and a
 * FaceClientConfigGwResult comes back with a version string and the settings as JSON.
 */
package com.alipay.bid.common.service.facade.gw.config;

import com.alipay.bid.common.service.facade.gw.config.model.ClientConfigGwRequest;
import com.alipay.bid.common.service.facade.gw.config.model.FaceClientConfigGwResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * 客户端配置接口（包括活体检测配置）
 */
public interface FaceClientConfigGwFacade {
    
    /**
     * The return type is the subclass, so callers get the inherited paramVersion and json fields
     * as well as success and error fields.
     */
    @OperationType("alipay.customer.face.clientconfig.get")
    @SignCheck
    FaceClientConfigGwResult getFaceClientConfig(ClientConfigGwRequest clientConfigGwRequest);
}
