package com.alipay.fc.custprod.biz.service.gw.api.customer;

import com.alipay.fc.custprod.biz.service.gw.request.customer.LoginPasswordValidReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.MyBankCardQueryReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.SmsCodeSendReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.SmsCodeValidReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.CertInfoUploadResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.MyBankCardResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.SmsCodeSendResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface CommonRpcManager {
    @OperationType("alipay.fc.customer.common.queryBankCardInfoByRoleId")
    MyBankCardResult queryBankCardInfoByRoleId(MyBankCardQueryReq myBankCardQueryReq);

    @OperationType("alipay.fc.customer.common.verifyGesturePassword")
    CommonRpcResult verifyGesturePassword(LoginPasswordValidReq loginPasswordValidReq);

    @OperationType("alipay.fc.customer.common.sendSmsCode")
    SmsCodeSendResult sendSmsCode(SmsCodeSendReq smsCodeSendReq);

    @OperationType("alipay.fc.customer.common.validSmsCode")
    SmsCodeSendResult validSmsCode(SmsCodeValidReq smsCodeValidReq);

    @OperationType("alipay.fc.customer.common.uploadIdCardImg")
    CertInfoUploadResult uploadIdCardImg(String token, String bizScene);
}
