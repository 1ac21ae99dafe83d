/*
 * Answers a route consultation with the validation type, card type, bank name and ID, and mobile
 * number, all as strings on top of CommonResult.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class RouteConsultResult extends CommonResult implements Serializable {


    /**
     * 验证类型
     */
    public String validateType;

    /**
     * 卡类型
     */
    public String cardType;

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
}
