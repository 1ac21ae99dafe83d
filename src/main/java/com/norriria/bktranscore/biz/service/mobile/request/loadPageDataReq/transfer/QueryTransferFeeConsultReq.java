/*
 * Serializable request data for a transfer fee query, carrying the paying card number in plain and
 * encrypted form, amount, accountingDataType, payee bank and arrangement number.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

/**
 * QueryTransferFeeConsult request
 */
public class QueryTransferFeeConsultReq implements Serializable {

    public String payCardNo;

    public String encryptPayCardNo;

    public MoneyVO transAmt;

    public String accountingDataType;

    public String payeeBank;

    public String arrangementNo;
}
