package com.norriria.bkmportal.model.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName PayeeView
 */
public class PayeeView extends ToString implements Serializable {

    /**
     * 收款人账号id
     */
    public String contactAccountId;

    /**
     * 收款人姓名
     */
    public String payeeCertName;

    /**
     * 收款人支付宝头像
     */
    public String headImgUrl;

    /**
     * 零钱：登录支付宝账户
     * 二类户：二类户账号
     * 信用卡：信用卡密文
     */
    public String accountNo;

    /**
     * 开户行编号
     */
    public String bankCode;

    /**
     * 银行卡卡号尾号
     */
    @Deprecated
    public String cardTailNo;

    /**
     * 银行名称
     */
    public String institutionName;

    /**
     * 支付宝登录账号(当转账方向为ACCOUNT_TO_ACCOUNT时有值)
     */
    public String alipayLoginId;

}
