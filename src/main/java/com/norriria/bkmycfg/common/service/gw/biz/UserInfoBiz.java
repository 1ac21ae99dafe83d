/*
 * Business-layer contract exposing only the user info query from UserInfoFacade.
 */
package com.norriria.bkmycfg.common.service.gw.biz;

import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.android.phone.common.component.rpc.Cache;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;

public interface UserInfoBiz {
    
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_FAILD_LOAD_CACHE")
    UserInfoResponse getUserInfo();
}
