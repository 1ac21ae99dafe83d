/*
 * Serializable request data for a transfer limit check, carrying the amount, transfer type,
 * arrangement number and payeeOrgCode.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

/**
 * CheckTransferLimit request
 */
public class CheckTransferLimitReq implements Serializable {

    public MoneyVO transferAmt;

    public String transferType;

    public String arrangementNo;

    public String payeeOrgCode;
}
