package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared;

/**
 * Query card and balance request data
 */
public class QueryCardAndBalanceReq {
}
