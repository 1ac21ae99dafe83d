package com.norriria.android.bankstatement.rpc;

import com.norriria.mrpc.result.CommonResult;

/**
 * Answer of CheckStandFacade's call returning it: the gateway's common result fields and the trace id.
 */
public class GetEmailInfoResult extends CommonResult {
    public String traceId;
}
