package com.norriria.bkmportal.model.transfer.out;

import com.norriria.bkmportal.model.common.Money;

import java.io.Serializable;

/**
 * @ClassName DirectAccountTransferOutForm
 */
public class DirectAccountTransferOutForm implements Serializable {

    /**
     * 调外流水号
     */
    public String transferChannelSeqNo;

    /**
     * 协议号
     */
    public String arrangementNo;

    /**
     * 转账金额
     */
    public Money transferAmt;

    /**
     * 目标绑卡的开户行, 仅零钱才需要
     */
    public String bindingAccountBankCode;

    /**
     * 目标绑卡的分行, 仅零钱才需要
     */
    public String bindingCardSubBranchCode;

    /**
     * 目标绑卡的协议号
     */
    public String bindingArrangementNo;

}
