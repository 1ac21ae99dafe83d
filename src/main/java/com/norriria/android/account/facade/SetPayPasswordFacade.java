/*
 * Builds register requests that set the transaction password, plus one query for sensitive
 * customer data. Each method is returned as the Observable from mIRXRequest.simpleRequest. The
 * password methods put a comma-separated action list in RegisterReq.actions and their inputs in
 * reqParamsMap. They send the call to the RegisterRpcManager method that getMethod picks for
 * bizType. The password goes into the map exactly as the caller passed it.
 */
package com.norriria.android.account.facade;

import android.content.Context;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.SensitiveInfoQueryReq;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;

import rx.Observable;

public class SetPayPasswordFacade extends AccountFacade {

    public SetPayPasswordFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    public Observable<Object> setPayPassword(String token, String bizType, String password) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = bizType;
        // One request carries two actions. The setting of the transaction password and
        // IndividualRegister travel together as "SetTransactionPassword,IndividualRegister".
        registerReq.actions = "SetTransactionPassword,IndividualRegister";
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("transPassword", password);
        registerReq.reqParamsMap = reqMap;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    /**
     * 设置支付密码V2（支持人脸识别）
     * @param context context
     * @param token token
     * @param bizType bizType
     * @param password password
     * @return 结果
     */
    public Observable<Object> setPayPasswordV2(final Context context, String token, String bizType, String password) {
        // Delegates with ctuVerifyId set to "", so callers that have no verify id send the same
        // request shape as the five-argument overload.
        return setPayPasswordV2(context, token, bizType, password, "");
    }

    /**
     * 设置支付密码V2（支持人脸识别）
     * @param context context
     * @param token token
     * @param bizType bizType
     * @param password password
     * @param ctuVerifyId ctuVerifyId
     * @return 结果
     */
    public Observable<Object> setPayPasswordV2(final Context context, String token, String bizType,
            String password, String ctuVerifyId) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = bizType;
        // ApplyCertify takes the place of IndividualRegister from setPayPassword. This variant
        // also carries ctuVerifyId and the biometric context.
        registerReq.actions = "SetTransactionPassword,ApplyCertify";
        registerReq.ctuVerifyId = ctuVerifyId;
        registerReq.reqParamsMap = new HashMap<>();
        // getBioInfo is read when this method is called and the request is built, not when the
        // returned Observable is subscribed.
        registerReq.reqParamsMap.put("verifyContext", VerifyIdentityEngine.getInstance(context).getBioInfo());
        registerReq.reqParamsMap.put("transPassword", password);
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    /**
     * Sends only token and bizScene to the fixed method queryCustomerSensitiveData. No password is
     * part of this request.
     */
    public Observable<Object> checkPayPassword(String token, String bizScene){
        SensitiveInfoQueryReq payPasswordReq = new SensitiveInfoQueryReq();
        payPasswordReq.token = token;
        payPasswordReq.bizScene = bizScene;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class,"queryCustomerSensitiveData",payPasswordReq);
    }

}
