/*
 * Declares one @CheckLogin mobile operation that takes a CustomerRoleCapitalQueryCommand and
 * returns a QueryAccountMobileResult. That result's MobileRoleCapitalInfo nests cards and, under
 * each card, accounts with their balances.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.QueryAccountMobileResult;
import com.norriria.bkdepbuss.common.facade.model.command.query.CustomerRoleCapitalQueryCommand;

public interface QueryAccountService {
	
	/**
	 * 账户查询
	 * @param customerRoleCapitalQueryCommand
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryAccountService.customerRoleCapitalQuery")
	 @CheckLogin
     QueryAccountMobileResult customerRoleCapitalQuery(CustomerRoleCapitalQueryCommand customerRoleCapitalQueryCommand);
}
