package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * uniTrade-mobile获取用户签约信息的请求实体
 */
public class MobileAlipayAgreemtQueryReqV1 implements Serializable {

    /**银行卡编号*/
	public String cardNo;

}
