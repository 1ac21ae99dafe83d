/*
 * Exposes two login-checked mobile queries for the signed-in member's account details. Both take
 * the same MobileMemberAccountQueryReq but return different result types.
 */
package com.norriria.bktranscore.biz.service.mobile.api.common;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileMemberAccountQueryReq;
import com.norriria.bktranscore.biz.service.mobile.result.MobileMemberAccountQueryResult;
import com.norriria.bktranscore.biz.service.mobile.result.MobileMemberAccountQueryResultV1;

/**
 * 手机端 我的账户查询
 */
public interface MobileMemberAccountQueryService{

	/**
	 * Returns the current MobileMemberAccountQueryResult structure. The V1 operation below serves
	 * the same request with the older structure, so either result type can change without
	 * affecting the other.
	 */
	@OperationType(value = "mybank.bktranscore.mobileMemberAccountQueryService.queryMemberAccountInfo")
	@CheckLogin
	public MobileMemberAccountQueryResult queryMemberAccountInfo(MobileMemberAccountQueryReq request);
	
	/**
	 * 改版需求，上面的我的账户接口新增栏位，改变结构，老版用这个查
	 */
	@OperationType(value = "mybank.bktranscore.mobileMemberAccountQueryService.queryMemberAccountInfoV1")
	@CheckLogin
	public MobileMemberAccountQueryResultV1 queryMemberAccountInfoV1(MobileMemberAccountQueryReq request);
	
}
