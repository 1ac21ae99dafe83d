/*
 * Carries a logout request with two strings, the login alias and the client key, both null until
 * the caller sets them.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class LogoutReq extends ToString implements Serializable {

    /**
     * 登录别名
     */
    public String            loginAlias;

    /**
     * 客户端标识
     */
    public String            clientKey;

    public LogoutReq() {
        Class<Hack> hackClass = Hack.class;
    }
}
