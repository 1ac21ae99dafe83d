package com.norriria.bkmportal.model.transfer.out;

import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.transfer.PayeeAccount;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName TransferOutForm
 * @Description 转账表单
 */
public class TransferOutForm extends ToString implements Serializable {

    /**
     * 转账金额
     */
    public Money transferAmt;

    /**
     * 转账类型
     */
    public String transferType;

    /**
     * 调外流水号
     */
    public String transferChannelSeqNo;

    /**
     * 历史转账对方转账账户的contact_acct_id
     */
    public String historyPayeeContractAccountId;

    /**
     * 入款协议号
     */
    public String arrangementNo;

    /**
     * 收款账户账号
     */
    public String payeeAccountNo;

    /**
     * 收款行
     */
    public String payeeSubBranchCode;

    /**
     * 收款行名称
     */
    public String payeeSubBranchName;

    /**
     * 是否可选择银行
     */
    public boolean bankSelectable;

    /**
     * 银行code
     */
    public String bankCode;

    /**
     * 收款人姓名
     */
    public String payeeName;

    /**
     * 收款人姓名是否可编辑
     */
    public boolean payeeNameEditable;

    /**
     * 收款人姓名是否验证
     */
    public boolean payeeNameCheckable;

    /**
     * 收款账户信息
     */
    public PayeeAccount payeeAccount;

}
