package com.norriria.bktranscore.biz.service.mobile.api.common;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileLimitAgreementReq;
import com.norriria.bktranscore.biz.service.mobile.result.LimitAgreementResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;
import com.norriria.bktranscore.common.service.request.LimitAgreementQueryRequest;

/**
 * 手机端  限额协议相关mtop接口
 */
public interface MobileLimitAgreementService {
	
	/**
	 *  查询用户限额情况
	 */
	@OperationType(value = "mybank.bktranscore.mobileLimitAgreementService.query")
	@CheckLogin
	public LimitAgreementResult query(LimitAgreementQueryRequest req);
	
	/**
	 * 保存修改后的协议
	 */
	@OperationType(value = "mybank.bktranscore.mobileLimitAgreementService.save")
	@CheckLogin
	public LimitAgreementResult save(String agreement);
	
	/**
	 * 修改限额保存
	 */
	@OperationType(value = "mybank.bktranscore.mobileLimitAgreementService.doConfirm")
	@CheckLogin
	public MobileDoConfirmResult doConfirmSaveLimit(MobileLimitAgreementReq req);
	
}
