/*
 * Serializable data holder whose public string fields carry ids, tokens and a timestamp as text.
 */
package com.alipay.fc.custprod.biz.service.gw.model;

import java.io.Serializable;

public class SecurityCheckInfo implements Serializable{

    public String uuid;

    public String securityToken;
    // 支付宝user_id
    public String userId;
    // 服务token
    public String token;
    // 时间戳
    public String timestamp;

}
