/*
 * Holds the inputs for a debit-out confirmation as public mutable fields with no checks or
 * methods. Unlike MobileGoConfirm, it names the payer instead of the payee and adds payerUId and
 * remark. It has no fee, entry account type or branch code.
 */
package com.norriria.bktranscore.biz.service.mobile.request.trans;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

public class MobileDebitOutGoConfirmVO implements Serializable {

    /**内部自动生成*/
    public String transRequestNo;
    /**收款账号*/
    public String payeeAccountNo;
    /**加密收款账号*/
    public String encryptPayeeAccountNo;
    /**付款方	*/
    public String payerName;
    /**付款方加密*/
    public String encryptPayerName;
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
    /**付款人*/
    public String payerUId;
    /**备注*/
    public String remark;

}
