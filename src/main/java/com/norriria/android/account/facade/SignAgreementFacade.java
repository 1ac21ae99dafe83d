/*
 * Runs the account-opening and agreement steps as RegisterRpcManager calls made through
 * mIRXRequest. The first four methods all use one fixed bizType and send successively shorter
 * tails of a single action chain. The two agreement methods use bizType "GET_CONTRACT_TEXT"
 * instead. They differ only in their action code and in the respParamsMap key they read, and each
 * turns the RegisterResult into one String. register and openCard move results to the Android main
 * thread; the other methods leave threading to mIRXRequest.
 */
package com.norriria.android.account.facade;

import android.content.Context;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SignAgreementFacade extends AccountFacade {

    public SignAgreementFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    /**
     * The action chain here is QuickRegis, OpenCard, BindAntId, SyncAlipayIdCardImg. openCard
     * sends the last three of these, and BindAndCheckIDCard sends the last two.
     */
    public Observable<Object> register(Context context, String token) {
        RegisterReq req = new RegisterReq();
        req.token = token;
        req.bizType = "ALIPAY_Q_MEMBER_AND_ACCOUNT";
        req.actions = "QuickRegis,OpenCard,BindAntId,SyncAlipayIdCardImg";
        req.reqParamsMap = new HashMap<>();
        // The biometric context is read from VerifyIdentityEngine for this context when the
        // request is built, not when it is subscribed.
        req.reqParamsMap.put("verifyContext", VerifyIdentityEngine.getInstance(context).getBioInfo());
        // observeOn moves delivery to the main thread. Callers of sign, BindAndCheckIDCard and the
        // agreement methods do not get this switch.
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(req.bizType),
                req).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> openCard(String token, String ctuVerifyId) {
        RegisterReq req = new RegisterReq();
        req.token = token;
        req.bizType = "ALIPAY_Q_MEMBER_AND_ACCOUNT";
        req.actions = "OpenCard,BindAntId,SyncAlipayIdCardImg";
        // openCard sends a ctuVerifyId instead of a verifyContext map; it sets no reqParamsMap at
        // all.
        req.ctuVerifyId = ctuVerifyId;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(req.bizType),
                req).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> sign(String token) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = "ALIPAY_Q_MEMBER_AND_ACCOUNT";
        registerReq.actions = "SignArragement";
        // sign sends an empty map rather than none, and it calls request instead of simpleRequest.
        registerReq.reqParamsMap = new HashMap<>();
        return mIRXRequest.request(RegisterRpcManager.class, getMethod(registerReq.bizType),
                registerReq);
    }

    public Observable<Object> BindAndCheckIDCard(String token) {
        RegisterReq req = new RegisterReq();
        req.token = token;
        req.bizType = "ALIPAY_Q_MEMBER_AND_ACCOUNT";
        req.actions = "BindAntId,SyncAlipayIdCardImg";
        // No reqParamsMap is set, so only token, bizType and the two actions are sent.
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(req.bizType),
                req);
    }

    /**
     * 获取注册协议
     *
     * @param token token
     * @return 协议文本
     */
    public Observable<String> getRegisterAgreement(String token) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = "GET_CONTRACT_TEXT";
        // The action code selects which contract text is returned; it is passed through as is.
        registerReq.actions = "01040500100000000001";
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(registerReq.bizType),
                registerReq).flatMap(new Func1<Object, Observable<String>>() {
            @Override
            public Observable<String> call(Object o) {
                // If the emission is not a RegisterResult, the cast throws inside flatMap and
                // reaches the subscriber as onError. A missing key makes get return null, which is
                // then emitted as the text.
                RegisterResult result = (RegisterResult) o;
                String text = result.respParamsMap.get("regisContractText");
                return Observable.just(text);
            }
        });
    }

    /**
     * 代扣协议
     *
     * @param token token
     * @return 数据
     */
    public Observable<String> getHoldAgreement(String token) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = "GET_CONTRACT_TEXT";
        registerReq.actions = "01034000500000000005";
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(registerReq.bizType),
                registerReq).flatMap(new Func1<Object, Observable<String>>() {
            @Override
            public Observable<String> call(Object o) {
                RegisterResult result = (RegisterResult) o;
                // Mirrors getRegisterAgreement. Only the action code and the key
                // "withHoldContractText" differ.
                String text = result.respParamsMap.get("withHoldContractText");
                return Observable.just(text);
            }
        });
    }
}
