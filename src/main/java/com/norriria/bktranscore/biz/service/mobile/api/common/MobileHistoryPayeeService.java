/*
 * Declares one login-checked mobile operation that removes a saved past payee named by an
 * InvalidHistoryPayeeRequest and reports the outcome as a plain CommonResult.
 */
package com.norriria.bktranscore.biz.service.mobile.api.common;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.InvalidHistoryPayeeRequest;
import com.norriria.mrpc.result.CommonResult;

public interface MobileHistoryPayeeService {
	
	/**
	 * 删除历史收款人
	 */
	@OperationType(value = "mybank.bktranscore.mobileHistoryPayeeService.delete")
	@CheckLogin
	public CommonResult delete(InvalidHistoryPayeeRequest req);
	
}
