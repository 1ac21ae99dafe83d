/*
 * Requests sensitive data by a token and a business scene code. Both fields start null.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import java.io.Serializable;

public class SensitiveInfoQueryReq implements Serializable {


    /**
     * token
     */
    public String token;
    /**
     * 业务标识
     */
    public String bizScene;
}
