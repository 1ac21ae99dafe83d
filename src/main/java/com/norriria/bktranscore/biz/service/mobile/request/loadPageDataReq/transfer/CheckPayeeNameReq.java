/*
 * Serializable request data for a payee name check, carrying the name, user id, bank code and
 * payee card number.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Check payee name request
 */
public class CheckPayeeNameReq implements Serializable {

    public String payeeName;

    public String alipayUserId;

    public String bankCode;

    public String encryptPayeeCardNo;

    public String payeeCardNo;
}
