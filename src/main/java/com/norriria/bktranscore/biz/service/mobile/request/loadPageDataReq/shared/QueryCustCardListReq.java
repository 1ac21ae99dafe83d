package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared;

/**
 * Query customer card list request
 */
public class QueryCustCardListReq {
}
