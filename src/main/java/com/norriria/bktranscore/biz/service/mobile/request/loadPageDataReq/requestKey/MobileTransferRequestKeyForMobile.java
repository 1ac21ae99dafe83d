package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.requestKey;

/**
 * Load page request keys, eg.
 */
public class MobileTransferRequestKeyForMobile extends LoadPageRequestKeyForMobile {

    /************** ChoseContactPage ************/
    /**
     * Query bank card and balance info list
     */
    public static String queryCardAndBalanceReq = "queryCardAndBalance";
    /**
     * A distinct key from queryCardAndBalanceReq, not an alias. Every key here is public static
     * but not final, so an assignment anywhere changes it for all readers. Each value is the field
     * name without its Req suffix.
     */
    public static String queryCardAndBalanceReqV1 = "queryCardAndBalanceV1";

    /**
     * Query an account's router ability
     */
    public static String queryRouterAbilityReq = "queryRouterAbility";

    /**
     * Query account's invalid routes
     */
    public static String queryAccountRouteReq = "queryAccountRoute";

    /**
     * Query bank card's balance
     */
    public static String queryCardBalanceReq = "queryCardBalance";

    /**
     * Query alipay account data
     */
    public static String queryAlipayAccountReq = "queryAlipayAccount";

    /**
     * Deprecated in favour of queryAlipayAccountReq, per the trailing note, yet it still carries
     * its own key. Deleting the field removes the only constant holding queryAllAccount.
     */
    @Deprecated   // Use queryAlipayAccountReq(queryAllAccountReq) not support currently
    /**
     * Query all accounts's invalid routes
     */
    public static String queryAllAccountReq = "queryAllAccount";

    /**
     * Deprecated with no replacement named, unlike queryAllAccountReq; the field and its key stay
     * usable.
     */
    @Deprecated
    public static String queryBankCodeReq = "queryBankCode";

    /**
     * Query history payee list info
     */
    public static String queryHistoryPayeeReq = "queryHistoryPayee";

    /**
     * Query last payee info
     */
    public static String queryHistoryPayeeSingleReq = "queryHistoryPayeeSingle";

    /*************** BankBranchChoosePage **************/
    /**
     * Query hot bank list
     */
    public static String queryHotBankReq = "queryHotBank";

    /**
     * Query province list by bank code
     */
    public static String queryProvinceReq = "queryProvince";

    /**
     * Query city list by bank code and province
     */
    public static String queryCityReq = "queryCity";

    /**
     * Query branch list by bank code and city
     */
    public static String queryBranchReq = "queryBranch";

    /**
     * Query headbank list by search keyword
     */
    public static String queryMatchHeadBankReq = "queryMatchHeadBank";

    /**
     * Query branch list by search keyword
     */
    public static String queryMatchBranchReq = "queryMatchBranch";


    /**************** ConfirmPage ********************/
    // Query the transfer related fee info
    public static String queryTransferFeeConsultReq = "queryTransferFeeConsult";

    // Query the province by bank code
    public static String queryBankDistrictReq = "queryBankDistrict";

    // Check wether the transfer need verify code
    public static String checkVerifyCodeRequireReq = "checkVerifyCodeRequire";

    // Check whether the transfer limit
    public static String checkTransferLimitReq = "checkTransferLimit";

    // Check whether input the remark for the request
    public static String checkRemarkRequireReq = "checkRemarkRequire";

    // Check whether the customer's status is normal
    public static String checkCustStatusReq = "checkCustStatus";

    // Check whether the target account name is legal
    public static String checkPayeeNameReq = "checkPayeeName";

    // Check whether the remark content include sensitive words
    public static String checkSensitiveWordsReq = "checkSensitiveWords";

    // Create the serial number
    public static String createSeriaNoReq = "createSeriaNo";
}
