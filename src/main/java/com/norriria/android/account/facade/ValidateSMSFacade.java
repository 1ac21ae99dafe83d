/*
 * Builds the requests for mobile number checks, SMS code sending and validation, and the
 * pre-checks on account and ID card image data. Each method fills a RegisterReq with one action
 * name and sends it to the RegisterRpcManager method that getMethod picks for bizType. All three
 * SMS methods send mobileNo. The last two methods send no parameter map at all.
 */
package com.norriria.android.account.facade;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;

import rx.Observable;

public class ValidateSMSFacade extends AccountFacade {

    public ValidateSMSFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    /**
     * sendSms sends mobileNo and rdsData under ValidateMobileNo.
     */
    public Observable<Object> sendSms(String token, String bizType, String mobileNo, String rdsData) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateMobileNo";
        registerReq.token = token;
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("mobileNo", mobileNo);
        reqMap.put("rdsData", rdsData);
        registerReq.reqParamsMap = reqMap;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> resendSms(String token, String bizType, String mobileNo) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        // resendSms uses the ReSendSms action and sends mobileNo only, without rdsData.
        registerReq.actions = "ReSendSms";
        registerReq.token = token;
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("mobileNo", mobileNo);
        registerReq.reqParamsMap = reqMap;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> validateSms(String token, String bizType, String mobileNo, String smsCode) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateSms";
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("mobileNo", mobileNo);
        // The SMS code is sent together with the same mobileNo under the ValidateSms action.
        reqMap.put("smsCode", smsCode);
        registerReq.reqParamsMap = reqMap;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> getAlipayInfo(String token, String bizType) {
        RegisterReq req = new RegisterReq();
        req.token = token;
        req.bizType = bizType;
        // getAlipayInfo sets no reqParamsMap, only token, bizType and this action.
        req.actions = "PreValidateAlipayInfo";
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), req);
    }

    public Observable<Object> getAlipayImageInfo(String token, String bizType) {
        RegisterReq req = new RegisterReq();
        req.token = token;
        req.bizType = bizType;
        // Same request shape as getAlipayInfo; only the action name differs.
        req.actions = "AlipayIdCardImgCheck";
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), req);
    }
}
