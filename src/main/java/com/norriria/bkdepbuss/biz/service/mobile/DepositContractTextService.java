/*
 * Declares one mobile operation, marked @CheckLogin, that takes a DepositContractTextQueryCommand
 * and returns a DepositContractTextResult carrying the agreement text in contractText. Its
 * OperationType string is a literal copy of the qualified method name and does not follow renames.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.DepositContractTextResult;
import com.norriria.bkdepbuss.common.facade.model.command.query.DepositContractTextQueryCommand;

public interface DepositContractTextService {
	
	/**
	 * 协议文本查询
	 * 
	 * @param depositContractTextQueryCommand
	 * @return
	 */
    @OperationType("com.norriria.bkdepbuss.biz.service.mobile.DepositContractTextService.queryDepositContractText")
    @CheckLogin
    DepositContractTextResult queryDepositContractText(DepositContractTextQueryCommand depositContractTextQueryCommand);


}
