package com.norriria.bkpaycore.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileLimitAgreementQueryReq;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileLimitAgreementReq;
import com.norriria.bkpaycore.biz.service.mobile.result.MobileLimitAgreementResult;

/**
 * 限额变更协议RPC 接口
 *
 */
public interface MobileLimitAgreementService {

    /**
     * 查询限额协议保存记录
     */
    @OperationType("mybank.bkpaycore.limitagreement.query")
    @CheckLogin
    MobileLimitAgreementResult query(MobileLimitAgreementQueryReq mobileLimitAgreementQueryReq);

    /**
     * 保存限额变更协议
     */
    @OperationType("mybank.bkpaycore.limitagreement.save")
    @CheckLogin
    MobileLimitAgreementResult save(String mobileLimitAgreementReq);

    /**
     * 确认保存限额协议
     */
    @OperationType("mybank.bkpaycore.limitagreement.doConfirmLimitSave")
    @CheckLogin
    MobileLimitAgreementResult doConfirmLimitSave(MobileLimitAgreementReq mobileLimitAgreementReq);

}
