/*
 * Public-field request for sending an SMS verification code, carrying a role id, business type,
 * optional authorization token and mobile number.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 发送短信验证码请求
 * 
 *
 */
public class SmsCodeSendReq extends ToString implements Serializable{
    
    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }
    
    /**角色ID**/
    public String roleId;
    
    /**业务类型**/
    public String bizType;
    
    /**授权Token，可以为空**/
    public String authorationToken;

    /**
     * Stored exactly as assigned; no format check happens in this class.
     */
    public String mobileNo;
}
