package com.norriria.bktranscore.biz.service.mobile.request;

import com.norriria.bktranscore.common.lang.TransToString;

import java.io.Serializable;

/**
 * 提交补充资料
 */
public class MobileSignAlipayAgreementReqV2 extends TransToString implements Serializable {

	/**交易流水号**/
	public String tsId;
}
