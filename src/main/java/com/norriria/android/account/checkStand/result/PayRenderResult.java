/*
 * CommonResult subclass carrying a title, a description, the order number, the amount as a
 * CashierMoney and a list of AssetInfo payment methods; the constructor leaves every one of them
 * null.
 */
package com.norriria.android.account.checkStand.result;

import com.norriria.android.hotspot.Hack;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

public class PayRenderResult extends CommonResult {
    public String bizTitle; // 业务标题名
    public String bizDesc; // 业务描述
    public String payBizNo; // 业务单号
    public CashierMoney payAmt; // 支付金额，label - 支付金额（元），amt - 金额数值
    public List<AssetInfo> payAssetList; // 支付方式列表

    public PayRenderResult() {
        Class<Hack> c = Hack.class;
    }
}
