/*
 * Declares one @CheckLogin mobile operation, queryArTotalPrin, which takes a
 * QueryIndexInitDataCommand and returns a QueryArTotalPrinMobileResult. Its OperationType string
 * spells out the dhb subpackage, so moving the interface would not update it.
 */
package com.norriria.bkdepbuss.biz.service.mobile.dhb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.ar.QueryArTotalPrinMobileResult;
import com.norriria.bkdepbuss.common.facade.model.command.dhb.QueryIndexInitDataCommand;

public interface FixedDepositPersonQueryService {
	
	/**
	 * 到期续存资金查询
	 * @param initDataCommand
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.dhb.FixedDepositPersonQueryService.queryArTotalPrin")
	@CheckLogin
	QueryArTotalPrinMobileResult queryArTotalPrin(QueryIndexInitDataCommand initDataCommand);
}
