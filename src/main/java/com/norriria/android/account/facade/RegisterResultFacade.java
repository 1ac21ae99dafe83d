/*
 * Completes a registration by logging in with the registration token, then passes the login result
 * to the login service and records the login locally. bizType sets the scene sent to the server
 * and the scene used to build the login bundle, through matching mappings in fakeLogin and
 * getLoginScene. The activity passed in is used only as the context for writing history and
 * preferences.
 */
package com.norriria.android.account.facade;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.api.auth.AuthRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.FakeLoginReq;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.mobile.rome.syncservice.util.AppContextHelper;
import com.norriria.android.phone.common.component.custom.IRXRequest;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.android.phone.customer.account.login.store.LoginHistoryStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RegisterResultFacade extends AccountFacade {
    private Activity mActivity;

    public RegisterResultFacade(Activity activity, IRXRequest irxRequest) {
        super(irxRequest);
        mActivity = activity;
    }

    /**
     * Only ALIPAY_LOGIN_REGISTER and INDIVIDUAL_NORMAL_REGISTER set fakeLoginScene. Any other
     * bizType, or null, sends the request with that field unset.
     */
    public Observable<Object> fakeLogin(String token, final String bizType,final String phoneNum) {
        FakeLoginReq request = new FakeLoginReq();
        request.token =token;
        // The security SDK is reached through the app-wide context rather than mActivity.
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(AppContextHelper.mContext).getTokenResult();
        if (tokenResult != null) {
            request.clientKey = tokenResult.apdid;
        }
        if ("ALIPAY_LOGIN_REGISTER".equals(bizType)) {
            request.fakeLoginScene = "ALIPAY_LOCAL_FAKE_LOGIN";
        } else if ("INDIVIDUAL_NORMAL_REGISTER".equals(bizType)) {
            request.fakeLoginScene = "INDIVIDUAL_NORMAL_FAKE_LOGIN";
        }
        // doOnNext sits before observeOn, so the login side effects run on the thread the request
        // emits on. Only the downstream subscriber moves to the main thread.
        return mIRXRequest.request(AuthRpcManager.class, "fakeLogin", request)
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // The result must be a LoginResult, or the cast fails and becomes an
                        // error.
                        LoginResult userLoginResult = (LoginResult) result;
                        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        Bundle bundle = LoginUtils.handleSuccessLoginResult(userLoginResult, getLoginScene(bizType));
                        // The login service is told the page closed before it receives the bundle
                        // through doCallback.
                        loginService.onLoginPageClosed();
                        loginService.doCallback(bundle);
                        // ALIPAY_LOGIN_REGISTER saves a history entry with scene
                        // ALIPAY_LOCAL_FAKE_LOGIN and writes both scene and name under last_login.
                        // INDIVIDUAL_NORMAL_REGISTER saves INDIVIDUAL_NORMAL_LOGIN and writes only
                        // the name, leaving any saved scene unchanged.
                        if ("ALIPAY_LOGIN_REGISTER".equals(bizType)) {
                            LoginHistoryStore.addNewHistory(mActivity, "ALIPAY_LOCAL_FAKE_LOGIN", phoneNum);
                            SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "scene", "alipay");
                            SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "name",phoneNum);
                        } else if ("INDIVIDUAL_NORMAL_REGISTER".equals(bizType)) {
                            LoginHistoryStore.addNewHistory(mActivity, "INDIVIDUAL_NORMAL_LOGIN", phoneNum);
                            SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "name", phoneNum);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the same scene strings that fakeLogin sends, and an empty string for any other
     * bizType, including null.
     */
    private String getLoginScene(String bizType) {
        String userLoginScene = "";
        if ("ALIPAY_LOGIN_REGISTER".equals(bizType)) {
            userLoginScene = "ALIPAY_LOCAL_FAKE_LOGIN";
        } else if ("INDIVIDUAL_NORMAL_REGISTER".equals(bizType)) {
            userLoginScene = "INDIVIDUAL_NORMAL_FAKE_LOGIN";
        }
        return userLoginScene;
    }

}
