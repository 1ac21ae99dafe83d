/*
 * Serializable request carrying a card number, plain and encrypted, whose bank code is queried.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query account bank code request
 */
public class QueryBankCodeReq implements Serializable {

    public String encryptCardNo;

    public String cardNo;
}
