/*
 * Declares one @CheckLogin mobile operation that takes an InterestSettleQueryCommand and returns a
 * MobileTemplateResult. The manual counterpart, in QueryManualInterestSettleService, takes a
 * BaseQueryBizCommand instead.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult;
import com.norriria.bkdepbuss.common.facade.model.command.query.InterestSettleQueryCommand;

public interface QueryInterestSettleService {
	/**
	 * 自动结息查询
	 * @param interestSettleQueryCommand
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryInterestSettleService.interestSettleQuery")
    @CheckLogin
    MobileTemplateResult interestSettleQuery(InterestSettleQueryCommand interestSettleQueryCommand);
	
}
