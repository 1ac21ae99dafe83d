/*
 * Serializable holder whose only field is an Alipay user id string.
 */
package com.norriria.bkmportal.request.loan;

import java.io.Serializable;

/**
 * 查询支付宝贷款余额请求结构
 * 
 */
public class AlipayLoanBalanceQueryRequest implements Serializable {

	public String alipayUid;
}
