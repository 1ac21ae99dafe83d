/*
 * Declares one RPC entry that takes an FciRpcRequest and returns an FciRpcResponse.
 */
package com.alipay.fc.identifycore.biz.service.rpc;

import com.alipay.fc.identifycore.core.model.rpc.FciRpcRequest;
import com.alipay.fc.identifycore.core.model.rpc.FciRpcResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface FcidentifyValidateRpcService{
    /**
     * The OperationType string is the name clients call this method by. CheckLogin marks the call
     * as needing a logged-in session.
     */
    @OperationType("com.alipay.fc.identifycore.biz.service.rpc.validate.process")
    @CheckLogin
    FciRpcResponse validateProcess(FciRpcRequest request);
}
