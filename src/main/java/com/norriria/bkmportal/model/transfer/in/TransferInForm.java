package com.norriria.bkmportal.model.transfer.in;

import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.transfer.BindingAccount;

import java.io.Serializable;

/**
 * @ClassName TransferInForm
 */
public class TransferInForm implements Serializable {

    /**
     * 转账金额
     */
    public Money transferAmt;

    /**
     * 调外流水号
     */
    public String transferChannelSeqNo;

    /**
     * 入款协议号
     */
    public String arrangementNo;

    /**
     * 绑卡账户
     */
    public BindingAccount bindingAccount;

}
