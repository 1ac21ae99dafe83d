package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

/**
 * Query hot bank list info
 */
public class QueryHotBankReq {
}
