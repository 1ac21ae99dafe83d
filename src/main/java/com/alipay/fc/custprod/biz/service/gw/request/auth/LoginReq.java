/*
 * Holds a password login request: an account ID or alias with a password, session options, an auth
 * token, a role ID, RDS data and two maps. Two fields have defaults, so a request left unset asks
 * for SMS code checking and the INDIVIDUAL_NORMAL_LOGIN scene.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;
import java.util.Map;

/**
 * smsCodeValidate is a String holding "true", not a boolean, so readers compare text. Nothing here
 * checks that loginScene holds one of the four listed codes.
 */
public class LoginReq extends ToString implements Serializable {
    /** 支付宝登录ID **/
    public String              alipayUserId;

    /** 登录别名，诸如手机号，邮箱 **/
    public String              alias;

    /** 登录密码 **/
    public String              loginPassword;

    /** 是否保持在线 **/
    public boolean             keepOnline;

    /** 客户端唯一标识 **/
    public String              clientKey;

    /** 平盘层安全认证token **/
    public String              authToken;

    /** 是否验证短信验证码 , 默认使用短信验证码**/
    public String              smsCodeValidate       = "true";

    /** 身份ID **/
    public String              roleId;

    /** RDS数据 **/
    public String              rdsData;

    /** 登录场景，默认小微正常登录
     * HOLLARD_LOGIN 大哥正常登录
     * INDIVIDUAL_NORMAL_LOGIN 小微正常登录
     * INDIVIDUAL_STOCK_LOGIN 小微存量客户登录
     * HOLLARD_MINUTE_LOGIN 大哥分钟级登录
     * **/
    public String              loginScene            = "INDIVIDUAL_NORMAL_LOGIN";
    /**
     * rds值
     */
    public Map<String, String> rdsDegrate;
	/**
	 * Map of security values whose values are typed Object, unlike rdsDegrate, so readers cast
	 * each entry.
	 */
	public Map<String, Object> securityMap;

}
