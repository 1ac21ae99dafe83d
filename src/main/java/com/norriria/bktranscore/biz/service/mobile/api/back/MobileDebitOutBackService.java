package com.norriria.bktranscore.biz.service.mobile.api.back;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileDebitOutDetailBackReq;
import com.norriria.bktranscore.biz.service.mobile.request.MobileDebitOutDetailReq;
import com.norriria.bktranscore.biz.service.mobile.result.MobileDebitOutDetailResult;
import com.norriria.mrpc.result.CommonResult;

/*
 * 移动端转账交易相关mtop接口
 */
public interface MobileDebitOutBackService {
	
	/**
	 * 查询借记卡转账详情
	 */
	@OperationType(value = "mybank.bktranscode.mobileDebitOutBackService.queryDebitTransferDetail")
	@CheckLogin
	public MobileDebitOutDetailResult queryDebitTransferDetail(MobileDebitOutDetailReq req);
	
	
	/**
	 * 发送凭证到邮箱
	 */
	@OperationType(value = "mybank.bktranscode.mobileDebitOutBackService.transferSubmitDetailToEmail")
	@CheckLogin
	public CommonResult transferSubmitDetailToEmail(MobileDebitOutDetailBackReq req);
	
}
