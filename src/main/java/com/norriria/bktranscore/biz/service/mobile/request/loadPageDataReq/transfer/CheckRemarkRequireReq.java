/*
 * Serializable public fields for asking whether a transfer needs a remark: payer and payee card
 * numbers and payee name, each in plain and encrypted form, payee bank code, user id and amount.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

/**
 * CheckRemarkRequire request
 */
public class CheckRemarkRequireReq implements Serializable {

    public String encryptPayerCardNo;

    public String payerCardNo;

    public String payeeBankCode;

    public String payeeCardNo;

    public String alipayUserId;

    public String payeeName;

    public String encryptPayeeCardNo;

    public String encryptPayeeName;

    public MoneyVO amt;
}
