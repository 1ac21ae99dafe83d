package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 转账到支付宝
 */
public class DebitOutToAlipayReq implements Serializable {

    /**
     * 交易流水号
     */
    public String tsId;
}
