/*
 * Gateway RPC interface that binds or unbinds push information and reports device information;
 * each call takes a PushRequest and returns a CommonResult.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mrpc.result.CommonResult;

public interface PushInfoFacade {

    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.push.bind.pushinfo")
    CommonResult bindPushInfo(PushRequest request);
    
    @OperationType(value = "mybank.bkmycfg.push.unbind.pushinfo")
    CommonResult unBindPushInfo(PushRequest request);
    
    @OperationType(value = "mybank.bkmycfg.device.bind.deviceinfo")
    CommonResult reportDeviceInfo(PushRequest request);
    
}
