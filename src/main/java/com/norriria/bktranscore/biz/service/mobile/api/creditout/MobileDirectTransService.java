package com.norriria.bktranscore.biz.service.mobile.api.creditout;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileDirectTransReq;
import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDirectTransGoConfirmVO;
import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDoConfirm;
import com.norriria.bktranscore.biz.service.mobile.result.MobileTransResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDirectTransConfirmResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;

/**
 * 手机端 定向转账
 */
public interface MobileDirectTransService{

	/**
	 * 提交定向转账
	 */
	@OperationType(value = "mybank.bktranscore.mobileDirectTransService.submit")
	@CheckLogin
	public MobileTransResult directTransSubmit(MobileDirectTransReq req);
	
	/**
	 * 转账详情
	 */
	@OperationType(value = "mybank.bktranscore.mobileDirectTransService.goConfirm")
	@CheckLogin
	public MobileDirectTransConfirmResult goConfirm(MobileDirectTransGoConfirmVO vo);
	

	/**
	 * 确认转出
	 */
	@OperationType(value = "mybank.bktranscore.mobileDirectTransService.doConfirm")
	@CheckLogin
	public MobileDoConfirmResult doConfirmTranferOut(MobileDoConfirm mobileDoConfirm);

}
