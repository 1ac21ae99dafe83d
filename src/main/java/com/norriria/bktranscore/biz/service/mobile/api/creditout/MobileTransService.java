/*
 * Declares the login-checked mobile operations for outgoing transfers: submitting a request,
 * fetching the confirmation step, confirming it, and a separate submission that moves wallet funds
 * to an Alipay balance. Each operation is reached through its own OperationType key.
 */
package com.norriria.bktranscore.biz.service.mobile.api.creditout;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileTransReq;
import com.norriria.bktranscore.biz.service.mobile.request.MobileTransferConfirmation;
import com.norriria.bktranscore.biz.service.mobile.request.MobileTransferGoConfirmVo;
import com.norriria.bktranscore.biz.service.mobile.request.TransToAlipayReq;
import com.norriria.bktranscore.biz.service.mobile.result.MobileTransResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileConfirmResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;

/*
 * 转账交易相关mtop接口
 */
public interface MobileTransService {
	
	/**
	 * The OperationType key here is all lower case ("submittransreq"), unlike the camel-case keys
	 * of the other operations, and clients must call it by that exact string.
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransService.submittransreq")
	@CheckLogin
	public MobileTransResult submitTransReq(MobileTransReq req);
	
	
	/**
	 * Takes the transfer details in a MobileTransferGoConfirmVo and returns a MobileConfirmResult
	 * for the confirmation step.
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransService.goConfirm")
	@CheckLogin
	public MobileConfirmResult goConfirm(MobileTransferGoConfirmVo transferGoConfirmVo);
	
	
	/**
	 * Returns MobileDoConfirmResult, the same result type used by the other confirm operations in
	 * this package.
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransService.doConfirm")
	@CheckLogin
	public MobileDoConfirmResult doConfirmTranferOut(MobileTransferConfirmation transferConfirmation);
	
	
	
	/**
	 * 钱包转支付宝余额 
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransService.submitTransToAlipay")
	@CheckLogin
	public MobileTransResult submitTransToAlipay(TransToAlipayReq req);
	
	

	

}
