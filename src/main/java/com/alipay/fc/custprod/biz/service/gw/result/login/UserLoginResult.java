/*
 * Returns a login's tokens and session ID on top of the common RPC result, along with a face login
 * token, role details, an extension map, a verification ID and token, and a pass-through token
 * string.
 */
package com.alipay.fc.custprod.biz.service.gw.result.login;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.service.info.MybankRoleInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Every field is public and null until set. Role details use MybankRoleInfo, not the RoleInfo type
 * of LoginResult.
 */
public class UserLoginResult extends CommonRpcResult implements Serializable{
    /** 平盘层安全认证token **/
    public String              authToken;

    /** 登录凭证 **/
    public String              sessionId;

    /** 安全token**/
    public String              securityToken;

    /** 人脸登录凭证**/
    public String              faceLoginToken;
    /** 身份信息 **/
    public MybankRoleInfo      mybankRoleInfo;

    /** 扩展map字段 **/
    public Map<String, String> extendMap;

    /** ctu验证id **/
    public String              ctuVerifyId;

    /** ctu验证token **/
    public String              ctuTokenId;

    /**
     * 其他透传字段
     */
    public String              token;
}
