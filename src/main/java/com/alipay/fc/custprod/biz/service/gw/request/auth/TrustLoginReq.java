/*
 * Public-field trust-login request carrying an Alipay token and its signature, plus a login scene
 * with a preset value.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class TrustLoginReq extends ToString implements Serializable {
    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }

    /**alipayToken**/
    public String alipayToken;
    
    /**signature**/
    public String signature;
    
    /**登录场景code**/
    public String loginScene = "ALIPAY_TRUST_LOGIN";
}
