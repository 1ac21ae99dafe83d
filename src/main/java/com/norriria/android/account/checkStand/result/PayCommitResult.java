/*
 * CommonResult subclass that adds only one public field, the business order number payBizNo.
 */
package com.norriria.android.account.checkStand.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

public class PayCommitResult extends CommonResult {
    public String payBizNo; // 业务单号

    public PayCommitResult() {
        Class<Hack> c = Hack.class;
    }
}
