package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.deposit.MyBankBandingAlipay;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 签约关系信息查询返回结果
 *
 */
public class AlipayAgreementQueryResult extends CommonResult implements Serializable{
	
	/**
	 * 网商会员绑定的支付宝签约账号信息
	 */
	public MyBankBandingAlipay myBankBandingAlipay;

}
