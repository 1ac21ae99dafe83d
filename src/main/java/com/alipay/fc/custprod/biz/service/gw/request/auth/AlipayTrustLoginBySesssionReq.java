/*
 * Holds a session id and an Alipay user id in private fields for a session-based trust-login
 * request, with plain getters and setters that store and return values unchanged.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

/**
 * 通过sessionId登录验证交易请求参数
 *
 */
public class AlipayTrustLoginBySesssionReq extends ToString {
    private static final long serialVersionUID = 2172287355348020100L;

    {  // Reference Hack on construction
        // Runs before the constructor body on every instantiation, so the Hack class must be
        // resolvable whenever an instance is created.
        Class<Hack> c = Hack.class;
    }

    /**
     * sessionId
     */
    private String            sessionId;

    /**
     * 支付宝userId
     */
    private String            alipayUserId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

}
