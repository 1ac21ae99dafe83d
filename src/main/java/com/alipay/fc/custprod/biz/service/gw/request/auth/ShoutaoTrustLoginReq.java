/*
 * Public-field request for Shoutao scan login, carrying a token URL and a login scene as plain
 * strings that callers assign directly without checks.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 手淘扫码登录校验参数
 *
 */
public class ShoutaoTrustLoginReq extends ToString implements Serializable{

    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }

    /**token地址**/
    public String tokenUrl;
    
    /**登录场景**/
    public String loginScene;
    
}
