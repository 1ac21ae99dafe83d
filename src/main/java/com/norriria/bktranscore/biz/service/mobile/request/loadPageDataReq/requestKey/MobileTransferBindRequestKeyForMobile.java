package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.requestKey;

/**
 * Load page request keys, eg.
 */
public class MobileTransferBindRequestKeyForMobile extends LoadPageRequestKeyForMobile {

    /************** BindPage ************/
    // Check whether the card can use opentrans bind card
    public static String checkCustCanOpenAgreeReq = "checkCustCanOpenAgree";
    // Query transfer bind card page description info
    public static String queryBindDescReq = "queryBindDesc";
    // Query customer transfer bind card list data
    public static String queryCustTransferBindReq = "queryCustTransferBind";
    // Query customer's bind phone number
    public static String queryCustBindPhoneReq = "queryCustBindPhone";
}
