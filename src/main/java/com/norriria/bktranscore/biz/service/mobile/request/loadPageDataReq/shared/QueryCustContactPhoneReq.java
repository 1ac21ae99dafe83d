package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared;

/**
 * Query customer contact phone number request
 */
public class QueryCustContactPhoneReq {
}
