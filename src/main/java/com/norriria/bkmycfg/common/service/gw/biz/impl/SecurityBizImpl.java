/*
 * Implements SecurityBiz by forwarding the reservation status query to a SecurityFacade RPC proxy.
 * The proxy is obtained in the constructor from the RpcService that ServiceManager returns.
 */
package com.norriria.bkmycfg.common.service.gw.biz.impl;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmycfg.common.service.gw.SecurityFacade;
import com.norriria.bkmycfg.common.service.gw.biz.SecurityBiz;
import com.norriria.bkmycfg.common.service.reponse.model.SecurityResponse;

public class SecurityBizImpl implements SecurityBiz {

    /**
     * Created once in the constructor and reused for every query.
     */
    private SecurityFacade mSecurityFacade;

    public SecurityBizImpl() {
        final RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        mSecurityFacade = rpcService.getRpcProxy(SecurityFacade.class);
    }

    @Override
    public SecurityResponse getReservationStatus() {

        return mSecurityFacade.getReservationStatus();
    }
}
