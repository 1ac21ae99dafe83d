/*
 * Looks up the shared RpcService through ServiceManager each time an instance is constructed, and
 * lets subclasses obtain typed RPC proxies from it.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

/**
 * 获取Rpc代理基类
 */

public class AccountBaseFacade {

    protected RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());

    protected <T> T getRpcProxy(Class<T> clazz) {
        return rpcService.getRpcProxy(clazz);
    }

    public RpcService getRpcService() {
        return rpcService;
    }
}
