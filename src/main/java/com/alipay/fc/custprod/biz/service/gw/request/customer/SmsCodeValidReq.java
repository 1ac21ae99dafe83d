/*
 * Serializable request holding six public string fields for an SMS code check. The class does no
 * validation, so any field may arrive null or empty.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

public class SmsCodeValidReq extends ToString implements Serializable {
    public String mobileNo;//手机号码
    public String smsCode;//短信验证码
    public String authorationToken;//验证码校验token
    public String authorationId;//授权ID
    public String roleId;//角色ID
    public String bizType;//短信业务场景
}
