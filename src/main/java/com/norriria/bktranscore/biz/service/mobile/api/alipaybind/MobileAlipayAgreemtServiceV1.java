package com.norriria.bktranscore.biz.service.mobile.api.alipaybind;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileAlipayAgreemtQueryReqV1;
import com.norriria.bktranscore.biz.service.mobile.request.MobileAlipayAmountQueryReqV1;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreemtBeforReq;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreemtReqV1;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAgreemtQueryResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAmountQueryResult;
import com.norriria.bktranscore.biz.service.mobile.result.MobileSignAlipayAgreemtResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;

/**
 * 支付宝快捷绑卡协议相关操作服务类
 */
public interface MobileAlipayAgreemtServiceV1 {

    /**
     * 查询支付宝快捷支付信息列表
     */
    @OperationType("mybank.bktranscore.alipayAgreement.api.query")
    @CheckLogin
    MobileAlipayAgreemtQueryResultV1 queryAlipayAgreementListByCardNo(MobileAlipayAgreemtQueryReqV1 mobileAlipayAgreemtQueryReqV1);

    /**
     * 支付宝快捷支付签约
     */
    @OperationType("mybank.bktranscore.alipayAgreement.api.sign")
    @CheckLogin
    MobileSignAlipayAgreemtResultV1 signAlipayAgreement(MobileSignAlipayAgreemtReqV1 mobileSignAlipayAgreemtReqV1);

    /**
     * 支付宝快捷支付签约确认
     */
    @OperationType("mybank.bktranscore.alipayAgreement.api.doConfirm")
    @CheckLogin
    MobileDoConfirmResult doConfirmSignAlipay(MobileSignAlipayAgreemtBeforReq mobileSignAlipayAgreemtBeforReq);

    /**
     * 查询支付宝余额
     */
    @OperationType("mybank.bktranscore.alipayAgreement.api.balance.query")
    @CheckLogin
    MobileAlipayAmountQueryResult queryAlipayAmountByAlipayUserId(MobileAlipayAmountQueryReqV1 mobileAlipayAmountQueryReqV1);
}
