package com.norriria.bktranscore.biz.service.mobile.api.debitout;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.DebitOutToAlipayReq;
import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDebitOutGoConfirmVO;
import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDoConfirm;
import com.norriria.bktranscore.biz.service.mobile.result.DebitOutToAlipayResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDebitOutGoConfirmResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;

/*
 * 借记卡转
 */
public interface MobileDebitOutTransService {

	
	/**
	 * 借记卡转账提交
	 */
	@OperationType(value = "mybank.bktranscore.mobileDebitOutTransService.debitOutToAlipay")
	@CheckLogin
	public DebitOutToAlipayResult debitOutToAlipay(DebitOutToAlipayReq req);
	
	
	/**
	 * 借记卡转账详情页
	 */
	@OperationType(value = "mybank.bktranscore.mobileDebitOutTransService.goConfirm")
	@CheckLogin
	public MobileDebitOutGoConfirmResult goConfirm(MobileDebitOutGoConfirmVO vo);
	
	
	/**
	 * 借记卡转账确认
	 */
	@OperationType(value = "mybank.bktranscore.mobileDebitOutTransService.doConfirm")
	@CheckLogin
	public MobileDoConfirmResult doConfirm(MobileDoConfirm doConfirm);
	

	

}
