/*
 * CommonResult subclass adding three public strings: a security-verification ID, the business
 * order number and a tokenId, all null until assigned.
 */
package com.norriria.android.account.checkStand.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

public class PayConfirmResult extends CommonResult {
    public String safeVerifyId; // 账户安全组件验证ID
    public String payBizNo; // 业务单号
    public String tokenId; // 定义的tokenId

    public PayConfirmResult() {
        Class<Hack> c = Hack.class;
    }
}
