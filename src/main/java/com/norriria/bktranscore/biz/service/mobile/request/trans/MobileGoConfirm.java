/*
 * Holds transfer-confirmation inputs as public mutable fields with no checks: payee account, payee
 * name and payer card, each paired with an encrypted form, plus the amount and fee as MoneyVO.
 */
package com.norriria.bktranscore.biz.service.mobile.request.trans;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

/**
 * MobileDirectTransGoConfirmVO extends this class and hides every field here with its own copy.
 */
public class MobileGoConfirm implements Serializable {

    /**内部自动生成*/
    public String transRequestNo;
    /**收款账号*/
    public String payeeAccountNo;
    /**加密收款账号*/
    public String encryptPayeeAccountNo;
    /**收款方*/
    public String payeeName;
    /**收款方加密*/
    public String encryptPayeeName;
    /**付款卡号*/
    public String payerCardNo;
    /**付款卡号加密*/
    public String encryptPayerCardNo;
    /**金额*/
    public MoneyVO amt;
    /**货币类型*/
    public String currency;
    /**收款账号的银行组织机构代码*/
    public String payeeBankOrgCode;
    /**入账账户类型*/
    public String enterAccountType;

    /**手续费*/
    public MoneyVO feeAmt;

    /**收款人银行支行组织机构代码*/
    public String payeeBankBranchOrgCode;
}
