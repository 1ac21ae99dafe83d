/*
 * Declares one @CheckLogin mobile operation that takes a CompulsoryDeductionQueryCommand and
 * returns a MobileTemplateResult. The interest settle, manual interest settle, freeze amount and
 * square detail queries use the same list-of-strings result.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult;
import com.norriria.bkdepbuss.common.facade.model.command.query.CompulsoryDeductionQueryCommand;

public interface QueryCompulsoryDeductionService {
	/**
	 * 强制扣款查询
	 * @param compulsoryDeductionQueryCommand
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryCompulsoryDeductionService.compulsoryDeductionQuery")
    @CheckLogin
    MobileTemplateResult compulsoryDeductionQuery(CompulsoryDeductionQueryCommand compulsoryDeductionQueryCommand);

}
