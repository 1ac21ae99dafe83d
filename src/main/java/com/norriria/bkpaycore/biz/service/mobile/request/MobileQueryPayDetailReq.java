package com.norriria.bkpaycore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 流水详情查询入参
 */
public class MobileQueryPayDetailReq implements Serializable{

	/** 流水号*/
	public String voucherNo;
}
