/*
 * Declares the mobile operations that send acknowledgements for interest settlement, manual
 * interest settlement, compulsory deduction and three square operations. Every method takes the
 * same SendAcknowledgeCommand and returns an AcknowledgeSendMobileResult, which adds only a status
 * string to MobileResult. Every method is marked @CheckLogin and is bound to an OperationType
 * string.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.AcknowledgeSendMobileResult;
import com.norriria.bkdepbuss.common.facade.model.command.SendAcknowledgeCommand;

public interface CustomerAcknowledgeService {

    /**
     * Each OperationType value is the interface's fully qualified name plus the method name
     * written as a literal. Renaming the method or moving the package leaves the string unchanged,
     * so the two can drift apart.
     */
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendInterestSettleAcknowledge")
    @CheckLogin
    AcknowledgeSendMobileResult sendInterestSettleAcknowledge(SendAcknowledgeCommand sendacknowledgeCommand);
    
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendManualInterestSettleAcknowledge")
    @CheckLogin
    AcknowledgeSendMobileResult sendManualInterestSettleAcknowledge(SendAcknowledgeCommand sendacknowledgeCommand);
    
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendCompulsoryDeductionAcknowledge")
    @CheckLogin
    AcknowledgeSendMobileResult sendCompulsoryDeductionAcknowledge(SendAcknowledgeCommand sendacknowledgeCommand);
    
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendSquareAdjustAmountAcknowledge")
    @CheckLogin
    AcknowledgeSendMobileResult sendSquareAdjustAmountAcknowledge(SendAcknowledgeCommand sendacknowledgeCommand);
    
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendSquareTransferInAcknowledge")
    @CheckLogin
    AcknowledgeSendMobileResult sendSquareTransferInAcknowledge(SendAcknowledgeCommand sendacknowledgeCommand);
    
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendSquareTransferOutAcknowledge")
    @CheckLogin
    AcknowledgeSendMobileResult sendSquareTransferOutAcknowledge(SendAcknowledgeCommand sendacknowledgeCommand);
    
}
