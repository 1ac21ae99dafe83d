/*
 * Public-field request carrying a check token, an encryption client key and a fake-login scene,
 * assigned directly by callers with no accessors or validation.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class FakeLoginReq extends ToString implements Serializable{
    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }

    /**校验码*/
    public String token;
        
    /**加密key*/
    public String clientKey;
    
    /**假登场景*/
    public String fakeLoginScene;
}
