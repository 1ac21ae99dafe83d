/*
 * Wraps a MobileAlipayAgreemtServiceV1 proxy created in the constructor. Each call builds one
 * request from the card number, plus the Alipay user id for the amount query, and returns the
 * gateway result unchanged.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.norriria.bktranscore.biz.service.mobile.api.alipaybind.MobileAlipayAgreemtServiceV1;
import com.norriria.bktranscore.biz.service.mobile.request.MobileAlipayAgreemtQueryReqV1;
import com.norriria.bktranscore.biz.service.mobile.request.MobileAlipayAmountQueryReqV1;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAgreemtQueryResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAmountQueryResult;

/**
 * 绑卡RPC接口封装
 *
 */

public class AlipayAccountServiceFacade extends AccountBaseFacade {
    MobileAlipayAgreemtServiceV1 mobileAlipayAgreemtService;

    public AlipayAccountServiceFacade() {
        mobileAlipayAgreemtService = getRpcProxy(MobileAlipayAgreemtServiceV1.class);
    }

    public MobileAlipayAgreemtQueryResultV1 queryAlipayAgreemtListByCardNo(String cardNo) {
        MobileAlipayAgreemtQueryReqV1 queryReqV1 = new MobileAlipayAgreemtQueryReqV1();
        queryReqV1.cardNo = cardNo;
        // cardNo is not checked; a null or empty value goes into the request as it is.
        return mobileAlipayAgreemtService.queryAlipayAgreementListByCardNo(queryReqV1);
    }

    public MobileAlipayAmountQueryResult queryAlipayAmountByAlipayUid(String cardNo, String alipayUid) {
        MobileAlipayAmountQueryReqV1 queryReqV1 = new MobileAlipayAmountQueryReqV1();
        queryReqV1.cardNo = cardNo;
        queryReqV1.alipayUid = alipayUid;
        // Both queries share the one proxy instance obtained when the facade was constructed.
        return mobileAlipayAgreemtService.queryAlipayAmountByAlipayUserId(queryReqV1);

    }
}
