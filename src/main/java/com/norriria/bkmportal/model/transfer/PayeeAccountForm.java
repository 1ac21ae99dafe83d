package com.norriria.bkmportal.model.transfer;

import java.io.Serializable;

/**
 * @ClassName PayeeAccountForm
 */
public class PayeeAccountForm implements Serializable {

    /**
     * 调外流水号
     */
    public String transferChannelSeqNo;

    /**
     * 入款协议号
     */
    public String arrangementNo;

    /**
     * 收款账号
     */
    public String payeeAccountNo;

    /**
     * 收款账户信息
     */
    public PayeeAccount payeeAccount;

    /**
     * 转账类型
     */
    public String transferType;

}
