/*
 * Declares two @CheckLogin mobile operations for account opening. openAccountApply submits an
 * OpenAccountCommand and answers with an OpenAccountMobileResult carrying a bsnId.
 * openAccountApplyQuery takes an OpenAccountApplyQueryCommand and answers with a list of
 * OpenAccountApplyInfo.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.OpenAccountMobileResult;
import com.norriria.bkdepbuss.biz.service.mobile.model.OpenAccountQueryMobileResult;
import com.norriria.bkdepbuss.common.facade.model.command.OpenAccountCommand;
import com.norriria.bkdepbuss.common.facade.model.command.query.OpenAccountApplyQueryCommand;

public interface OpenAccountService {
	
	/***
	 * 客户开户申请
	 * @param openAccountApplyCommand
	 * @return OpenAccountMobileResult
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.OpenAccountService.openAccountApply")
	 @CheckLogin
	 OpenAccountMobileResult openAccountApply(OpenAccountCommand openAccountApplyCommand);
	
	/***
	 * 客户开户申请查询
	 * @param openAccountApplyQueryCommand
	 * @return OpenAccountQueryMobileResult
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.OpenAccountService.openAccountApplyQuery")
	 @CheckLogin
	 OpenAccountQueryMobileResult openAccountApplyQuery(OpenAccountApplyQueryCommand openAccountApplyQueryCommand);
}
