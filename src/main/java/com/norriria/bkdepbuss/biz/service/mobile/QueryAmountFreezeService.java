package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult;
import com.norriria.bkdepbuss.common.facade.model.command.query.FreezeAmountQueryCommand;

/**
 * 冻结金额查询接口
 */
public interface QueryAmountFreezeService {

    /**
     * 冻结金额查询
     * @param freezeAmountQueryCommand
     * @return
     */
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryAmountFreezeService.freezeAmountQuery")
    @CheckLogin
    MobileTemplateResult freezeAmountQuery(FreezeAmountQueryCommand freezeAmountQueryCommand);
}
