package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.result.mybank.AccBindInfoResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * @ Description：绑定支付宝接口
 */
public interface AlipayBindFacade {

    /**
     * 获取支付宝账户绑定信息
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.alipayAccBindInfo")
    AccBindInfoResult getAlipayAccsBindInfo();
}
