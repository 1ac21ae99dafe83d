package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.norriria.mrpc.result.CommonResult;

public class PortalRouteResult extends CommonResult {

    /**
     * Declared as Object, so callers must cast it to the type they expect.
     */
    public Object resultObj;

}
