/*
 * Gathers the results of several transfer-binding page-load calls into one CommonResult, with one
 * public field per call and each null unless filled. The card list types come from the shared
 * package, the same ones MobileTransferLoadDataResult uses.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult;

import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCustCardListResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCustCardListResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind.CheckCustCanOpenAgreeResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind.QueryBindDescResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind.QueryCustBindPhoneResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind.QueryCustTransferBindResult;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileTransferBindLoadDataResult extends CommonResult implements Serializable {
    public CheckCustCanOpenAgreeResult checkCustCanOpenAgree;
    public QueryBindDescResult queryBindDesc;
    public QueryCustBindPhoneResult queryCustBindPhone;
    public QueryCustTransferBindResult queryCustTransferBind;
    public QueryCustCardListResult queryCustCardList;//获取卡列表信息

    /**
     * This field sits beside queryCustCardList rather than replacing it, so the two card list
     * shapes are independent and either can be set or left null.
     */
    public QueryCustCardListResultV1 queryCustCardListV1;//获取卡列表信息
}
