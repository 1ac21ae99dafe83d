/*
 * Carries the inputs for unbinding a bank card: channel ID and name, account ID, a verification ID
 * and token, the encrypted and masked card number, holder name, login ID and a safeParams string.
 */
package com.alipay.fc.custprod.biz.service.gw.request.accountmanager;

import com.alipay.fc.custprod.common.util.param.ToString;

/**
 * Every field is public and starts null, and none is checked here.
 */
public class UnBindCardReq extends ToString {
	
	/**
	 * 默认序列化ID
	 */
	private static final long	  serialVersionUID	= 1L;
	
	/** 渠道ID **/
	public String              instId;
	
	/** 渠道名称 **/
	public String              instName;
	
	/** 支付宝账号ID **/
	public String			   alipayUserId;
	
	/** 验证ID **/
	public String              ctuVerifyId;
	
	/** 加密的卡号 **/
	public String              cryptCardNo;
	
	/** 卡号掩码 **/
	public String              cardNoView;
	
	/** 账户名称 **/
	public String              cardHolderName;
	
	/** 外部卡修改标识 **/
	public String			   ctuTokenId;

	/** 绑卡身份信息 **/
	public String              loginId;
	
	/** 短信验证码 **/
	public String              safeParams;
	
}
