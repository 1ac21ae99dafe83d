/*
 * Sends the steps of a card-binding flow to the remote register and bind-card managers. Each
 * method builds one request and returns the remote call as an observable. Most methods send a
 * RegisterReq with bizType SIGN_CENTER_BIND_CARD_AGREEMENT to bindCard, choose the step with the
 * actions string, and pass step inputs in reqParamsMap. The credit-card route, credit-card bind
 * and portal route calls instead send their own request types to routeConsult, bindCreditCard and
 * portalRoute. No state is kept here between calls; every token and id arrives as an argument.
 */
package com.norriria.android.account.facade;

import android.content.Context;

import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.enums.CardBindSignAgreementEnum;
import com.alipay.fc.custprod.biz.service.gw.request.register.BindCardRequest;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindWithThirdPartVerifyReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.GwPortalRouteRequest;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.RouteConsultVO;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BindCardFacade extends AccountFacade {

    /**
     * Used only by the two-argument getUserInfo.
     */
    private static final String METHOD_NAME = "signAgreementWithThirdPartVerify";

    public BindCardFacade(IRXRequest irxRequest) {
        super(irxRequest);
    }

    /**
     * The contract number is sent as bizToken and signToken as ctuToken. bizType comes from the
     * DISPLAY_USER_INFO enum code.
     */
    public Observable<Object> getUserInfo(String contractNo, String signToken) {
        CardBindWithThirdPartVerifyReq cardBindWithThirdPartVerifyReq = new CardBindWithThirdPartVerifyReq();
        cardBindWithThirdPartVerifyReq.bizType = CardBindSignAgreementEnum.DISPLAY_USER_INFO.getCode();
        cardBindWithThirdPartVerifyReq.bizToken = contractNo;
        cardBindWithThirdPartVerifyReq.ctuToken = signToken;
        return mIRXRequest.simpleRequest(BindCardRpcManager.class, METHOD_NAME, cardBindWithThirdPartVerifyReq);
    }

    /**
     * Requests user info by verification id alone, with no token set.
     */
    public Observable<Object> getUserInfo(String ctuVerifyId) {
        RegisterReq cardBindWithThirdPartVerifyReq = new RegisterReq();
        cardBindWithThirdPartVerifyReq.bizType = "SIGN_CENTER_BIND_CARD_AGREEMENT";
        cardBindWithThirdPartVerifyReq.actions = "DisplayUserInfo";
        cardBindWithThirdPartVerifyReq.ctuVerifyId = ctuVerifyId;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "bindCard", cardBindWithThirdPartVerifyReq);
    }

    /**
     * Unlike the other methods, this one uses request instead of simpleRequest and moves delivery
     * to the Android main thread with observeOn.
     */
    public Observable<Object> requestCardBin(String bizToken, String cardNo) {
        RegisterReq cardBindWithThirdPartVerifyReq = new RegisterReq();
        cardBindWithThirdPartVerifyReq.bizType = "SIGN_CENTER_BIND_CARD_AGREEMENT";
        cardBindWithThirdPartVerifyReq.actions = "SearchInputCardBin";
        cardBindWithThirdPartVerifyReq.token = bizToken;
        cardBindWithThirdPartVerifyReq.reqParamsMap = new HashMap<>();
        cardBindWithThirdPartVerifyReq.reqParamsMap.put("cardNo", cardNo);
        return mIRXRequest.request(RegisterRpcManager.class, "bindCard", cardBindWithThirdPartVerifyReq).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the same inputs as requestCardBin but uses action RouteConsult and goes through
     * simpleRequest.
     */
    public Observable<Object> requestRoute(String bizToken, String cardNo) {
        RegisterReq cardBindWithThirdPartVerifyReq = new RegisterReq();
        cardBindWithThirdPartVerifyReq.bizType = "SIGN_CENTER_BIND_CARD_AGREEMENT";
        cardBindWithThirdPartVerifyReq.actions = "RouteConsult";
        cardBindWithThirdPartVerifyReq.token = bizToken;
        cardBindWithThirdPartVerifyReq.reqParamsMap = new HashMap<>();
        cardBindWithThirdPartVerifyReq.reqParamsMap.put("cardNo", cardNo);
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "bindCard", cardBindWithThirdPartVerifyReq);
    }

    /**
     * ctuToken is sent in the token field, and mobileNo is the only parameter.
     */
    public Observable<Object> requestCardVerify(String ctuToken, String mobileNo) {
        RegisterReq cardBindWithThirdPartVerifyReq = new RegisterReq();
        cardBindWithThirdPartVerifyReq.bizType = "SIGN_CENTER_BIND_CARD_AGREEMENT";
        cardBindWithThirdPartVerifyReq.actions = "CardbinVerify";
        cardBindWithThirdPartVerifyReq.token = ctuToken;
        cardBindWithThirdPartVerifyReq.reqParamsMap = new HashMap<>();
        cardBindWithThirdPartVerifyReq.reqParamsMap.put("mobileNo", mobileNo);
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "bindCard", cardBindWithThirdPartVerifyReq);
    }

    /**
     * Carries both bizToken and ctuVerifyId, and adds the verify engine's getBioInfo result under
     * verifyContext. context is used only to reach that engine.
     */
    public Observable<Object> requestBindCard(Context context, String bizToken, String ctuVerifyId) {
        RegisterReq cardBindWithThirdPartVerifyReq = new RegisterReq();
        cardBindWithThirdPartVerifyReq.bizType = "SIGN_CENTER_BIND_CARD_AGREEMENT";
        cardBindWithThirdPartVerifyReq.actions = "BindCard";
        cardBindWithThirdPartVerifyReq.token = bizToken;
        cardBindWithThirdPartVerifyReq.ctuVerifyId = ctuVerifyId;
        cardBindWithThirdPartVerifyReq.reqParamsMap = new HashMap<>();
        cardBindWithThirdPartVerifyReq.reqParamsMap.put("verifyContext", VerifyIdentityEngine.getInstance(context).getBioInfo());
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "bindCard", cardBindWithThirdPartVerifyReq);
    }

    public Observable<Object> requestRouteForCreditCard(String cardNo) {
        RouteConsultVO routeConsultVO = new RouteConsultVO();
        routeConsultVO.cardNo = cardNo;
        // requestNo is the current clock in milliseconds as a decimal string; for example, 1234567
        // becomes "1234567".
        routeConsultVO.requestNo = (System.currentTimeMillis() + "");
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "routeConsult", routeConsultVO);
    }

    /**
     * This method and portalRoute forward a request built by the caller without changing it.
     */
    public Observable<Object> bindCreditCard(BindCardRequest cardVO) {
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "bindCreditCard", cardVO);
    }

    public Observable<Object> portalRoute(GwPortalRouteRequest cardVO) {
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, "portalRoute", cardVO);
    }
}
