package com.norriria.bkmportal.result.transfer;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 签约关系信息签约结果
 *
 */
public class SignAlipayAgreementResult extends CommonResult implements Serializable {

					
	/**
	 * 支付宝代扣协议号
	 */
	public String alipayAgreementNo;
	
	/**
	 * 处理信息
	 */
	public String message;
}
