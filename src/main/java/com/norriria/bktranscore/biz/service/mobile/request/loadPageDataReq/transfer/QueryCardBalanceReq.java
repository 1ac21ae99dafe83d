/*
 * Serializable request carrying a card number, plain and encrypted, whose balance is queried.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query bank card balance data
 */
public class QueryCardBalanceReq implements Serializable {

    public String encryptCardNo;

    public String cardNo;
}
