/*
 * RPC facade with one login-checked operation that returns the personal page summary for a
 * MyInfoRequest, mapped to a fixed operation type with an explicit cache policy.
 */
package com.norriria.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.android.phone.common.component.rpc.Cache;

public interface MyInfoBiz {

    /**
     * 获取我的科目汇总信息
     */
    @OperationType("mybank.bkmportal.personal.settings.query.get.index.v13")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    public MyInfoResult getMyInfo(MyInfoRequest request);
}
