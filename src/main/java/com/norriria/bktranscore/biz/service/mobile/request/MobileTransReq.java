package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 提交订单
 */
public class MobileTransReq implements Serializable {

	/**交易流水号**/
	public String tsId;
}
