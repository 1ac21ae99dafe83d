/*
 * Serializable request data holding the Alipay user id whose account is queried.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * QueryAlipayAccount request
 */
public class QueryAlipayAccountReq implements Serializable {

    public String alipayUserId;
}
