package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.DepositCertBudgetMobileResult;
import com.norriria.bkdepbuss.biz.service.mobile.model.DepositCertQueryMobileResult;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileDepositCertInfo;
import com.norriria.bkdepbuss.biz.service.mobile.model.OpenDepositCertMobileResult;
import com.norriria.bkdepbuss.common.facade.model.command.DepositCertBudgetCommand;
import com.norriria.bkdepbuss.common.facade.model.command.query.DepositCertQueryCommand;

/**
 * 开立存单
 */
public interface OpenDepositCertService {
	/**
	 * 开立存单申请
	 * @param mobileDepositCertInfo
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.OpenDepositCertService.openDepositCertApply")
	 @CheckLogin
	 OpenDepositCertMobileResult openDepositCertApply(MobileDepositCertInfo mobileDepositCertInfo);


	/**
	 * 开立存单预算
	 * @param depositCertBudgetCommand
	 * @return
	 */
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.OpenDepositCertService.depositCertBudge")
    @CheckLogin
    DepositCertBudgetMobileResult depositCertBudge(DepositCertBudgetCommand depositCertBudgetCommand);

	/**
	 * 开立存单查询
	 * @param depositCertQueryCommand
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.OpenDepositCertService.openDepositCertApplyQuery")
    @CheckLogin
	DepositCertQueryMobileResult openDepositCertApplyQuery(DepositCertQueryCommand depositCertQueryCommand);

}
