/*
 * Base for gateway results, built on CommonResult, with a constructor that turns an RpcException
 * into a failed result.
 */
package com.alipay.fc.custprod.biz.service.gw.result;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.mrpc.result.CommonResult;

public class CommonRpcResult extends CommonResult {

    private static final long serialVersionUID = 398954501776081764L;
    
    public CommonRpcResult() {
    }
    
    /**
     * Sets success to false, turns the exception's code into resultCode through String.valueOf,
     * and copies its message into resultDesc.
     */
    public CommonRpcResult(RpcException e) {
        this.success = false;
        this.resultCode = String.valueOf(e.getCode());
        this.resultDesc = e.getMsg();
    }
    
}
