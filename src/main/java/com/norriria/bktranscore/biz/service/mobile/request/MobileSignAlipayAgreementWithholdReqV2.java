package com.norriria.bktranscore.biz.service.mobile.request;

import com.norriria.bktranscore.common.lang.TransToString;

import java.io.Serializable;

/**
 * 签约：确认签约
 */
public class MobileSignAlipayAgreementWithholdReqV2 extends TransToString implements Serializable {

    /**
     *支付宝uid
     */
    public String uid;
    /**
     *支付宝帐号
     */
    public String alipayLoginId;

    /**
     *扩展参数
     */
    public String safeParams;

    /**
     * 银行卡号
     *
     */
    public String cardNo;

    /**
     * 卡号集加密值
     */
    public String encryptCardNo;

    /**
     * 脱敏银行卡号，用于中间页展示，
     */
    public String cardNoView;
}
