package com.norriria.bkmportal.model.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName AlipayAgreementInfo
 */
public class AlipayAgreementInfo extends ToString implements Serializable {

    /**
     * 支付宝用户id
     */
    public String alipayUid;

    /**
     * 支付宝账号姓名
     */
    public String alipayUserName;

    /**
     * 协议号
     */
    public String arrangemetNo;

}
