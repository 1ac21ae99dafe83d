/*
 * Mobile RPC interface with two operations that take the same SendAcknowledgeCommand and return
 * the same AcknowledgeSendMobileResult; each @OperationType string is the interface's fully
 * qualified name followed by the method name.
 */
package com.norriria.bkfundbuss.biz.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkfundbuss.biz.mobile.command.SendAcknowledgeCommand;
import com.norriria.bkfundbuss.biz.mobile.result.AcknowledgeSendMobileResult;

public interface CustomerAcknowledgeService {
	
    @OperationType(value = "com.norriria.bkfundbuss.biz.mobile.CustomerAcknowledgeService.sendPurchaseAcknowledge")
    @CheckLogin
    public AcknowledgeSendMobileResult sendPurchaseAcknowledge(SendAcknowledgeCommand sendAcknowledgeCommand);
    
    @OperationType(value = "com.norriria.bkfundbuss.biz.mobile.CustomerAcknowledgeService.sendRansomAcknowledge")
    @CheckLogin
    public AcknowledgeSendMobileResult sendRansomAcknowledge(SendAcknowledgeCommand sendAcknowledgeCommand);

}
