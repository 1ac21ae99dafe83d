/*
 * LoginResult subclass carrying the account's user ID, certified ID number and name, bound mobile,
 * a grade flag and a registration token.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import java.io.Serializable;

public class TrustLoginResult extends LoginResult implements Serializable {

	public String  alipayUserId;      // 支付宝用户ID
	public String  alipayCertifyCertNo;// 支付宝实名的身份证号
	public String  alipayCertName;     // 支付宝实名的名字
	public String  alipayBindMobile;   // 支付宝绑定的手机号
	/**
	 * A primitive boolean, so it is false unless set.
	 */
	public boolean aCertifyGrade; // 是否A类认证级别
	public String  registerToken;
}
