package com.norriria.bkmportal.model.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 抽象账户信息
 */
public class AbstractAccount extends ToString implements Serializable {

    /**
     * 账户名称, 姓名或企业名称
     */
    public String accountName;

    /**
     * 账户号码, 卡号或二类户账号
     */
    public String accountNo;

    /**
     * 支付宝登录账号
     */
    public String alipayLoginId;

    /**
     * 支付宝用户编号
     */
    public String alipayUid;

    /**
     * 银行编号
     */
    public String bankCode;

    /**
     * 开户银行
     */
    public String bankName;

    /**
     * 卡号密文
     */
    public String cryptCardNo;

    /**
     * 入款协议号
     */
    public String arrangementNo;

    /**
     * 支付宝头像
     */
    public String headImgUrl;

}
