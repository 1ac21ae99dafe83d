package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.requestKey;

/**
 * Load page request keys, eg.
 */
public class LoadPageRequestKeyForMobile {

    /************** Shared ************/
    /**
     * Query customer's card list
     */
    public static String queryCustCardListReq = "queryCustCardList";
    /**
     * A distinct key from queryCustCardListReq, not an alias of it; subclasses inherit both.
     */
    public static String queryCustCardListReqV1 = "queryCustCardListV1";
}
