package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:发送短信
 */
public class SmsRequest extends CommonRequest implements Serializable {

    /**
     * 产品码
     */
    public String prodCode;
    /**
     * 融资单号
     */
    public String creditMemberId;

    /**
     * 验证码
     */
    public String smsCode;
}
