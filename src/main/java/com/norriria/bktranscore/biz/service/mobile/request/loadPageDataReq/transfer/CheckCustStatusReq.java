package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

/**
 * Check customer's status info
 */
public class CheckCustStatusReq {
}
