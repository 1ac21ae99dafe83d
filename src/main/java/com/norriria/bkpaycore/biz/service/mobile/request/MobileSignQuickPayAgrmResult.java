/*
 * Result of the card-binding sign call that adds one value to CommonResult: the quick-pay
 * agreement number, read and written through a getter and setter.
 */
package com.norriria.bkpaycore.biz.service.mobile.request;

import com.norriria.mrpc.result.CommonResult;

/**
 * 签约绑卡 返回
 */
public class MobileSignQuickPayAgrmResult extends CommonResult {
	
	/** uid */
	private static final long serialVersionUID = -2611972362461889623L;

    /**  快捷支付合约号*/
	private String quickPayAgrmNo;

	public String getQuickPayAgrmNo() {
		return quickPayAgrmNo;
	}

	public void setQuickPayAgrmNo(String quickPayAgrmNo) {
		this.quickPayAgrmNo = quickPayAgrmNo;
	}

}
