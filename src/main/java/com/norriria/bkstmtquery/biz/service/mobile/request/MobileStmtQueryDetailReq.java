/*
 * Detail query request holding only a transaction voucher number.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileStmtQueryDetailReq implements Serializable{

	/** 流水号*/
	public String voucherNo;
}
