package com.norriria.bktranscore.biz.service.mobile.api.creditout;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.TransferBindRequest;
import com.norriria.bktranscore.biz.service.mobile.result.TransferBindResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;

/**
 * 转账短期绑定 mtop 服务api 类 <br>
 */
public interface MobileTranferBindService {
	
	
	/**
	 * 提交转账短期绑定
	 * 
	 * @param bindDirect 申请状态参数
	 */
	@OperationType(value = "mybank.bktranscore.mobileTranferBindService.submit")
	@CheckLogin
	public TransferBindResult submit(String bindDirect);
	
	
	/**
	 * 取消转账短期绑定
	 * 
	 * @param bindDirect 取消状态参数
	 */
	@OperationType(value = "mybank.bktranscore.mobileTranferBindService.invalid")
	@CheckLogin
	public TransferBindResult invalid(String bindDirect);
	
	
	/**
	 * 开启转账短期绑定  OTP等增强验证
	 * 
	 * @param req otp等重要参数
	 */
	@OperationType(value = "mybank.bktranscore.mobileConfirmService.doConfirm.tranferBindOpen")
	@CheckLogin
	public MobileDoConfirmResult doConfirmTransferBindOpen(TransferBindRequest req);
	
	
	/**
	 * 关闭转账短期绑定  OTP等增强验证
	 * 
	 * @param req otp等重要参数
	 */
	@OperationType(value = "mybank.bktranscore.mobileConfirmService.doConfirm.tranferBindClose")
	@CheckLogin
	public MobileDoConfirmResult doConfirmTransferBindClose(TransferBindRequest req);

}
