/*
 * Public-field request for validating a login password, carrying the encrypted password and a
 * business type string that callers set directly.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class LoginPasswordValidReq extends ToString implements Serializable{

    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }
    
    /**加密后的登录密码**/
    public String password;
    
    public String bizType;
}
