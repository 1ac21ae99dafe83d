/*
 * Names the login scenes a session can come from: individual scenes, organization scenes, and
 * Alipay local and trust logins. Some scenes have a fake-login counterpart. Every value is the
 * same text as its constant name.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

import com.norriria.android.hotspot.Hack;

/**
 * The two Alipay fake scenes drop the INDIVIDUAL prefix, so ALIPAY_LOCAL_FAKE_LOGIN pairs with
 * INDIVIDUAL_ALIPAY_LOCAL_LOGIN. A test for the INDIVIDUAL prefix would miss them.
 */
public class LoginSceneConstants {
	/** 支付宝本地登陆 */
	public static final String INDIVIDUAL_ALIPAY_LOCAL_LOGIN="INDIVIDUAL_ALIPAY_LOCAL_LOGIN";
	/** 支付宝信任登陆 */
	public static final String INDIVIDUAL_ALIPAY_TRUST_LOGIN="INDIVIDUAL_ALIPAY_TRUST_LOGIN";
	/** 个人二代自动登陆login */
	public static final String INDIVIDUAL_ALIPAY_LOGIN_AUTO_LOGIN="INDIVIDUAL_ALIPAY_LOGIN_AUTO_LOGIN";
	
	/**
	 * 个人精简登陆login
	 */
	public static final String INDIVIDUAL_SIMPLE_NORMAL_LOGIN="INDIVIDUAL_SIMPLE_NORMAL_LOGIN";
	/** 个人一代登陆login  */
	public static final String INDIVIDUAL_NORMAL_LOGIN="INDIVIDUAL_NORMAL_LOGIN";
	/** 个人一代假登陆login  */
	public static final String INDIVIDUAL_NORMAL_FAKE_LOGIN="INDIVIDUAL_NORMAL_FAKE_LOGIN";
	/** 个人一户通自动 */
	public static final String INDIVIDUAL_NORMAL_AUTO_LOGIN="INDIVIDUAL_NORMAL_AUTO_LOGIN";
	/** 对公登陆login   */
	public static final String COMPANY_LOGIN="COMPANY_LOGIN";
	/** 对公假登陆login   */
	public static final String COMPANY_FAKE_LOGIN="COMPANY_FAKE_LOGIN";
	/**
	 * 支付宝信任假登
	 */
	public static final String ALIPAY_TRUST_FAKE_LOGIN = "ALIPAY_TRUST_FAKE_LOGIN";
	
	/**
	 * 支付宝本地假登
	 */
	public static final String ALIPAY_LOCAL_FAKE_LOGIN = "ALIPAY_LOCAL_FAKE_LOGIN";
	
	public LoginSceneConstants() {
		Class<Hack> c = Hack.class;
	}
	
}
