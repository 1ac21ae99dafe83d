/*
 * Returns a login's outcome on top of the common RPC result: identity IDs, tokens, session ID,
 * last login time, role and operator details, an extension map and authorization data.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * roleInfo and operatorInfo share the RoleInfo type, so the same reader handles both.
 */
public class LoginResult extends CommonRpcResult implements Serializable {
    public String         ipId;

    /** 登录消息 **/
    public String         loginMessage;

    /** 上次登录时间 **/
    public Date           lastSuccessTime;

    /** 授权令牌 **/
    public String         authToken;

    /** 会话令牌 **/
    public String         sessionId;

    /** 身份信息 **/
    public RoleInfo       roleInfo;

    /** 操作员信息 **/
    public RoleInfo       operatorInfo;

    /** 角色ID **/
    public String         roleId;

    /** 扩展map字段 **/
    public Map<String, String> extendMap;

    /**
     * First of the three authoration fields: an ID, a token and a mobile number, each null until
     * set.
     */
    public String        authorationId;
    /** 授权令牌 **/
    public String        authorationToken;
    /** 授权手机号 **/
    public String        authorationMobileNo;
    /** 安全令牌 **/
    public String               securityToken;

    /** 支付宝ID **/
    public String               alipayUserId;
}
