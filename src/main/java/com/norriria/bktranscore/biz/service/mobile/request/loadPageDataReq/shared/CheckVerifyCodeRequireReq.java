/*
 * Serializable holder of public fields carrying the paying card number, in plain and encrypted
 * form, plus the transfer amount and payee bank.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

/**
 * Check verify code require request data
 */
public class CheckVerifyCodeRequireReq implements Serializable {

    public String payCardNo;

    public String encryptPayCardNo;

    public MoneyVO transAmt;

    public String payeeBank;
}
