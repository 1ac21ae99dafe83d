/*
 * Serializable request data carrying the bank code whose district is queried.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query bank district request
 */
public class QueryBankDistrictReq implements Serializable {

    public String bankCode;
}
