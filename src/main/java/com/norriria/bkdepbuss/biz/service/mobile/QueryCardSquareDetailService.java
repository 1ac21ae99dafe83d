/*
 * Declares three @CheckLogin mobile detail queries for square operations. Each takes a
 * BaseQueryBizCommand and returns a MobileTemplateResult, whose payload is a plain list of
 * strings.
 */
package com.norriria.bkdepbuss.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult;
import com.norriria.bkdepbuss.common.facade.model.base.BaseQueryBizCommand;

public interface QueryCardSquareDetailService {
	
	/**
	 * 存入行内利息查询
	 * @param CommandData
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService.squareTransferIntDetailQuery")
	 @CheckLogin
	 MobileTemplateResult squareTransferIntDetailQuery(BaseQueryBizCommand CommandData);
	
	/**
	 * 其他账户利息查询
	 * @param CommandData
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService.squareInterestDetailQuery")
	 @CheckLogin
	 MobileTemplateResult squareInterestDetailQuery(BaseQueryBizCommand CommandData);
	
	/**
	 * 转出本行查询
	 * @param CommandData
	 * @return
	 */
	@OperationType("com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService.squareTransferOutDetailQuery")
	 @CheckLogin
	 MobileTemplateResult squareTransferOutDetailQuery(BaseQueryBizCommand CommandData);

}
