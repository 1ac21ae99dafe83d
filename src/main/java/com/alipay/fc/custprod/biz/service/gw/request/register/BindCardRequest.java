/*
 * Holds a card binding request: verification ID and token, user ID, request serial number,
 * channel, card number, bank name and ID, and mobile number.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import java.io.Serializable;

/**
 * channel defaults to "2300", so a request that never sets it sends that code. extendsMap is a
 * plain String, not a Map.
 */
public class BindCardRequest implements Serializable {
    /**
     * ctu验证id
     */
    public String ctuVerifyId;
    /**
     * ctu token
     */
    public String ctuToken;
    /**
     * 用户Id
     */
    public String userId;
    /**
     * 交易流水号
     */
    public String requestNo;
    /**
     * 渠道标识
     */
    public String channel = "2300";
    /**
     * 卡号
     */
    public String cardNo;
    /**
     * 银行名称
     */
    public String bankName;
    /**
     * 开户行id
     */
    public String bankId;
    /**
     * 手机号
     */
    public String mobileNo;
    /**
     * 扩展字段
     */
    public String extendsMap;
}
