/*
 * Implements UserInfoBiz by forwarding the user info query to a UserInfoFacade RPC proxy. The
 * proxy is obtained in the constructor from the RpcService that ServiceManager returns.
 */
package com.norriria.bkmycfg.common.service.gw.biz.impl;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.gw.biz.UserInfoBiz;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;

public class UserInfoBizImpl implements UserInfoBiz {

    private UserInfoFacade mUserInfoFacade;

    public UserInfoBizImpl() {
        final RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        mUserInfoFacade = rpcService.getRpcProxy(UserInfoFacade.class);
    }

    @Override
    public UserInfoResponse getUserInfo() {
    
        // Only getUserInfo is exposed, although the proxy also covers the facade's other seven
        // operations.
        return mUserInfoFacade.getUserInfo();
    }


}
