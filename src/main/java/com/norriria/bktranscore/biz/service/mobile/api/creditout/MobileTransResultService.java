package com.norriria.bktranscore.biz.service.mobile.api.creditout;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.result.MobileDebitOutApplyResult;
import com.norriria.bktranscore.biz.service.mobile.result.MobileTransApplyResult;
import com.norriria.bktranscore.common.service.request.QueryTransApplyByApplyNoReq;

/*
 * 转账交易相关mtop接口
 */
public interface MobileTransResultService {

	/**
	 * 查询转账申请结果
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransResultService.queryTransApplyByApplyNo")
	@CheckLogin
	public MobileTransApplyResult queryTransApplyByApplyNo(QueryTransApplyByApplyNoReq req);
	
	
	/**
	 * 查询登录用户的邮箱
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransResultService.queryEmaillByLoginUser")
	@CheckLogin
	public String queryEmaillByLoginUser();
	
	
	/**
	 * 查询借记卡转账申请结果
	 */
	@OperationType(value = "mybank.bktranscore.mobileTransResultService.queryDebitOutApplyByApplyNo")
	@CheckLogin
	public MobileDebitOutApplyResult queryDebitOutApplyByApplyNo(String applyNo);
	

}
