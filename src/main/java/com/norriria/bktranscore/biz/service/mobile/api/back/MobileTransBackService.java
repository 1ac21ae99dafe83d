package com.norriria.bktranscore.biz.service.mobile.api.back;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileBackSrlEmailReq;
import com.norriria.bktranscore.biz.service.mobile.request.MobileQueryTransDetailReq;
import com.norriria.bktranscore.biz.service.mobile.result.MobleTransDetailResult;
import com.norriria.mrpc.result.CommonResult;

/*
 * 移动端转账交易相关mtop接口
 */
public interface MobileTransBackService {
	
	/**
	 * 查询转账凭证
	 */
	@OperationType(value = "mybank.bktranscode.mobileTransBackService.queryTransferVoucher")
	@CheckLogin
	public MobleTransDetailResult queryTransferVoucher(MobileQueryTransDetailReq req);
	
	
	/**
	 * 发送凭证到邮箱
	 */
	@OperationType(value = "mybank.bktranscode.mobileTransBackService.transferSubmitDetailToEmail")
	@CheckLogin
	public CommonResult transferSubmitDetailToEmail(MobileBackSrlEmailReq req);
	
}
