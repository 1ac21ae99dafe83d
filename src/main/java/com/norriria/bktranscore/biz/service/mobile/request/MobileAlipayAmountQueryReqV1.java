package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 查询支付宝的余额
 */
public class MobileAlipayAmountQueryReqV1 implements Serializable {

    /**
     * 卡号
     */
    public String cardNo;

    /**
     * 支付宝uid
     */
    public String alipayUid;
}
