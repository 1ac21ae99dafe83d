/*
 * Mobile RPC interface with two operations sharing HistoryDetailCommand as input and
 * MobileTemplateResult as output, each bound by @OperationType to the interface name plus method
 * name.
 */
package com.norriria.bkfundbuss.biz.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkfundbuss.biz.mobile.command.HistoryDetailCommand;
import com.norriria.bkfundbuss.biz.mobile.result.MobileTemplateResult;

public interface TemplateDetailService {
	
    @OperationType(value = "com.norriria.bkfundbuss.biz.mobile.TemplateDetailService.purchaseDetail")
    @CheckLogin
    public MobileTemplateResult purchaseDetail(HistoryDetailCommand historyDetailCommand);
    
    @OperationType(value = "com.norriria.bkfundbuss.biz.mobile.TemplateDetailService.ransomDetail")
    @CheckLogin
    public MobileTemplateResult ransomDetail(HistoryDetailCommand historyDetailCommand);

}
