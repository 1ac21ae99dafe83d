package com.norriria.bktranscore.biz.service.mobile.api.alipaybind;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreementReqV2;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreementWithholdReqV2;
import com.norriria.bktranscore.biz.service.mobile.result.MobileSignAlipayAgreemtResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResultV2;

/**
 * 支付宝快捷绑卡协议及代扣相关操作服务类
 */
public interface MobileAlipayAgreemtServiceV2 {
    /**
     * 支付宝快捷协议绑卡
     */
    @OperationType("mybank.bktranscore.alipayAgreement.withhold.api.sign")
    @CheckLogin
    MobileSignAlipayAgreemtResultV1 signAlipayAgreementAndWithhold(MobileSignAlipayAgreementReqV2 mobileSignAlipayAgreementReqV2);

    /**
     * 支付宝快捷协议绑卡确认
     */
    @OperationType("mybank.bktranscore.alipayAgreement.withhold.api.doConfirm")
    @CheckLogin
    MobileDoConfirmResultV2 doConfirmSignAlipayAndWithhold(MobileSignAlipayAgreementWithholdReqV2 mobileSignAlipayAgreementWithholdReqV2);

}
