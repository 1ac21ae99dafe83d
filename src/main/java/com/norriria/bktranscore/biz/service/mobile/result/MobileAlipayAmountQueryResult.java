/*
 * Extends CommonResult with a uid and two separate MoneyVO balances, alipayAmount and
 * yuebaoAmount, each null until set.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileAlipayAmountQueryResult extends CommonResult implements Serializable {
    public String alipayUid;
    public MoneyVO alipayAmount;
    public MoneyVO yuebaoAmount;
}
