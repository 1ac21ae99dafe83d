/*
 * Serializable batch request for loading the card binding page. It holds one optional sub-request
 * per query: card list, agreement eligibility, bound phone, bind description and bind info. It
 * also carries a list of key strings, and the class itself never links those keys to the
 * sub-request fields.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq;

import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCustCardListReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.CheckCustCanOpenAgreeReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.QueryBindDescReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.QueryCustBindPhoneReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.QueryCustTransferBindReq;

import java.io.Serializable;
import java.util.List;

public class MobileTransferBindLoadDataRequest implements Serializable {
    /**
     * Key strings sent with the batch. Nothing here ties them to the fields below, and the list
     * stays null unless the caller sets it.
     */
    public List<String> transferBindRequestKey;

    /**
     * 查询银行卡资料的
     */
    public QueryCustCardListReq queryCustCardList;

    /**
     * 校验客户是否可以开通协议的
     */
    public CheckCustCanOpenAgreeReq checkCustCanOpenAgree;
    /**
     * 查询客户绑定的手机号的
     */
    public QueryCustBindPhoneReq queryCustBindPhone;
    /**
     * 查询绑定描述的
     */
    public QueryBindDescReq queryBindDesc;

    /**
     * 查询绑定信息的
     */
    public QueryCustTransferBindReq queryCustTransferBind;
}
