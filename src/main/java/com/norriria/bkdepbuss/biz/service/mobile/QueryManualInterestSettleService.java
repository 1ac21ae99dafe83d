/*
 * Declares one @CheckLogin mobile operation that takes a generic BaseQueryBizCommand, not a
 * dedicated query command, and returns a MobileTemplateResult holding a list of strings.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult;
import com.norriria.bkdepbuss.common.facade.model.base.BaseQueryBizCommand;

public interface QueryManualInterestSettleService {

	/**
	 * 手工结息查询
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryManualInterestSettleService.manualInterestSettleQuery")
    @CheckLogin
    MobileTemplateResult manualInterestSettleQuery(BaseQueryBizCommand baseQueryBizCommand);
}
