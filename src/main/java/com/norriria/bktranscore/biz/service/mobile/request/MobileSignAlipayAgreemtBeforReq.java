package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * uniTrade-mobile签约之前请求的实体
 */
public class MobileSignAlipayAgreemtBeforReq implements Serializable {

    /**
     * 银行卡编号
     */
    public String cardNo;

}
