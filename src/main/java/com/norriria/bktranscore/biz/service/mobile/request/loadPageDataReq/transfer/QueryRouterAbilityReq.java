/*
 * Serializable request data for a router ability query, carrying the payee card number and name,
 * each plain and encrypted, plus payee bank and transfer amount.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;

import java.io.Serializable;

/**
 * QueryRouterAbility request
 */
public class QueryRouterAbilityReq implements Serializable {

    public String encryptPayeeCardNo;

    public String payeeCardNo;

    public String payeeBank;

    public String payeeName;

    public String encryptPayeeName;

    public MoneyVO transAmt;
}
