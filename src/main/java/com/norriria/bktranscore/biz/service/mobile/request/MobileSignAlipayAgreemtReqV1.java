package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * uniTrade-mobile签约请求的实体类
 */
public class MobileSignAlipayAgreemtReqV1 implements Serializable {

    /**
     * 业务流水号
     */
	public String tsId;
    /**
     * 授权码
     */
	public String authCode;

}
