/*
 * Resolves the RpcService from ServiceManager as each instance is constructed, and turns an
 * interface class into a typed proxy through that service.
 */
package com.norriria.android.bankstatement.rpc;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class BankStatementFacade {
    protected RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());

    protected <T> T getRpcProxy(Class<T> clazz) {
        return rpcService.getRpcProxy(clazz);
    }

    public RpcService getRpcService() {
        return rpcService;
    }
}
