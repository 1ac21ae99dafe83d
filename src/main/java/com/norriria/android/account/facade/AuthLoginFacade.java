/*
 * Builds login requests for the remote login manager and returns them as RxJava observables
 * through the inherited request helper. Each request gets a device token from the security SDK
 * using the supplied context, and sends its apdid as clientKey when a token is present.
 * getAuthLoginUrl maps the auth-code result to its body string. The three authLogin overloads send
 * the same trust-login request with different optional fields. fakeLogin also passes each result
 * to LoginUtils before subscribers see it.
 */
package com.norriria.android.account.facade;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.api.login.LoginRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.FakeLoginReq;
import com.alipay.fc.custprod.biz.service.gw.request.login.AlipayTrustLoginReq;
import com.alipay.fc.custprod.biz.service.gw.request.login.GenerateAuthCodeReq;
import com.alipay.fc.custprod.biz.service.gw.result.login.GenerateAuthCodeResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.UserLoginResult;
import com.norriria.android.phone.common.component.custom.IRXRequest;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AuthLoginFacade extends AccountFacade {

    public AuthLoginFacade(IRXRequest irxRequest) {
        super(irxRequest);
    }

    public Observable<String> getAuthLoginUrl(Context context) {
        GenerateAuthCodeReq req = new GenerateAuthCodeReq();
        req.returnUrl = "mybank://alipayAccount";
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        // When there is no token result, the request is sent with clientKey at its default.
        if (tokenResult != null) {
            req.clientKey = tokenResult.apdid;
        }
        // Emits the body field of the GenerateAuthCodeResult. A result of another type makes the
        // cast fail, and RxJava delivers that failure to the subscriber as an error.
        return mIRXRequest.simpleRequest(LoginRpcManager.class, "generateAuthCode", req).map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                GenerateAuthCodeResult generateAuthCodeResult = (GenerateAuthCodeResult) o;
                return generateAuthCodeResult.body;
            }
        });
    }

    /**
     * The cold map is sent unchanged as extendMap, and keepOnline is true in every overload.
     */
    public Observable<Object> authLogin(Context context, String authCode, Map<String, String> cold) {
        AlipayTrustLoginReq alipayAuthLoginVO = new AlipayTrustLoginReq();
        alipayAuthLoginVO.authCode = authCode;
        alipayAuthLoginVO.keepOnline = true;
        alipayAuthLoginVO.extendMap = cold;
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null) {
            alipayAuthLoginVO.clientKey = tokenResult.apdid;
        }
        return mIRXRequest.simpleRequest(LoginRpcManager.class, "alipayLogin", alipayAuthLoginVO);
    }

    /**
     * Same as the three-argument form, but also sends ctuVerifyId.
     */
    public Observable<Object> authLogin(Context context, String authCode, Map<String, String> cold, String ctuVerifyId) {
        AlipayTrustLoginReq alipayAuthLoginVO = new AlipayTrustLoginReq();
        alipayAuthLoginVO.authCode = authCode;
        alipayAuthLoginVO.keepOnline = true;
        alipayAuthLoginVO.extendMap = cold;
        alipayAuthLoginVO.ctuVerifyId = ctuVerifyId;
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null) {
            alipayAuthLoginVO.clientKey = tokenResult.apdid;
        }
        return mIRXRequest.simpleRequest(LoginRpcManager.class, "alipayLogin", alipayAuthLoginVO);
    }

    /**
     * Copies four optional fields from optionMap. A null map leaves all four unset, and a missing
     * key yields null. For example, a map holding only loginScene sets loginScene and leaves
     * ctuVerifyId, ctuTokenId and siteId null.
     */
    public Observable<Object> authLogin(Context context, String authCode, Map<String, String> extendMap, HashMap<String, String> optionMap) {
        AlipayTrustLoginReq alipayAuthLoginVO = new AlipayTrustLoginReq();
        alipayAuthLoginVO.authCode = authCode;
        alipayAuthLoginVO.keepOnline = true;
        alipayAuthLoginVO.extendMap = extendMap;
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null) {
            alipayAuthLoginVO.clientKey = tokenResult.apdid;
        }
        if (optionMap != null) {
            alipayAuthLoginVO.ctuVerifyId = optionMap.get("ctuVerifyId");
            alipayAuthLoginVO.loginScene = optionMap.get("loginScene");
            alipayAuthLoginVO.ctuTokenId = optionMap.get("ctuTokenId");
            alipayAuthLoginVO.siteId = optionMap.get("siteId");
        }
        return mIRXRequest.simpleRequest(LoginRpcManager.class, "alipayLogin", alipayAuthLoginVO);
    }

    /**
     * context is final because the doOnNext callback uses it.
     */
    public Observable<Object> fakeLogin(final Context context, String token) {

        FakeLoginReq req = new FakeLoginReq();
        req.token = token;
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null) {
            req.clientKey = tokenResult.apdid;
        }
        // handleAlipayLoginSuccess runs on each emitted result before it reaches subscribers. The
        // result must be a UserLoginResult, or the cast fails and becomes an error.
        return mIRXRequest.simpleRequest(LoginRpcManager.class, "fakeLogin", req).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                UserLoginResult result = (UserLoginResult) o;
                LoginUtils.handleAlipayLoginSuccess(context, result);
            }
        });
    }
}
