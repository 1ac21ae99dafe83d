/*
 * Unchecked exception that carries a CommonResult, read back through getResult, without needing a
 * throws clause.
 */
package com.norriria.android.phone.common.component.custom;

import com.norriria.mrpc.result.CommonResult;

public class RpcBizException extends RuntimeException {

    private CommonResult result;

    /**
     * No message or cause is set, so getMessage returns null.
     */
    public RpcBizException(CommonResult r) {
        this.result = r;
    }

    public CommonResult getResult() {
        return result;
    }

}
