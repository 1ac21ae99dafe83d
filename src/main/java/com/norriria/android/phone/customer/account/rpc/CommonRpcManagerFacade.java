/*
 * Builds SMS send and SMS validation requests from their arguments and passes them to one
 * CommonRpcManager proxy obtained in the constructor, returning the gateway result unchanged.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CommonRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.customer.SmsCodeSendReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.SmsCodeValidReq;
import com.alipay.fc.custprod.biz.service.gw.result.customer.SmsCodeSendResult;

/**
 * 短信验证接口封装
 * 
 */

public class CommonRpcManagerFacade extends AccountBaseFacade {

	CommonRpcManager commonRpcManager;
	public CommonRpcManagerFacade(){
		commonRpcManager = getRpcProxy(CommonRpcManager.class);
	}
	
	/**
	 * Validation carries the authorization id as well as the token, and its result comes back as
	 * the same SmsCodeSendResult type used for sending.
	 */
	public SmsCodeSendResult validSmsCode(String bizType , String mobileNo, String smsCode , String authorationId , String authorationToken){
		SmsCodeValidReq smsCodeValidReq = new SmsCodeValidReq();
		smsCodeValidReq.bizType = bizType;
		smsCodeValidReq.mobileNo = mobileNo;
		smsCodeValidReq.smsCode = smsCode;
		smsCodeValidReq.authorationId = authorationId;
		smsCodeValidReq.authorationToken = authorationToken;
		return commonRpcManager.validSmsCode(smsCodeValidReq);
	}

	/**
	 * Sending carries only the business type, mobile number and token; no authorization id is set.
	 */
	public SmsCodeSendResult sendSmsCode(String bizType , String mobileNo ,  String authorationToken){
		SmsCodeSendReq smsCodeSendReq = new SmsCodeSendReq();
		smsCodeSendReq.bizType = bizType;
		smsCodeSendReq.mobileNo = mobileNo;
		smsCodeSendReq.authorationToken = authorationToken;
		return commonRpcManager.sendSmsCode(smsCodeSendReq);
	}

}
