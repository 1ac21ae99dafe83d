/*
 * Runs an automatic login through the login service and handles two follow-ups once it succeeds.
 * If a gesture lock is set, it either opens the gesture check page and broadcasts that home
 * loading finished, when the app UI is in the foreground, or only sets the static isBackground
 * flag in GestureLockCheckLifecycleCallback. Separately, if the account info lacks a certain user
 * id, it fetches that id with a registerInfoChange request and saves it. A failed login or request
 * changes nothing here.
 */
package com.norriria.android.phone.customer.account.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.customer.account.gesture.GestureLockCheckLifecycleCallback;
import com.norriria.android.phone.customer.account.gesture.GestureLockStore;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AutoLoginRunnable implements Runnable {
    /**
     * Context used for the gesture-lock lookup, navigation, broadcasting and saving; it is held
     * for as long as the runnable lives.
     */
    private Context context;
    public static boolean readyShow;

    public AutoLoginRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
        loginService.loginAuto(new LoginService.AutoLoginCallback() {
            @Override
            public void onSuccess() {
                // A gesture lock counts as set when one is stored for the current role id or
                // hasGestureLock reports one, so either source triggers the check.
                if (!TextUtils.isEmpty(GestureLockStore.getGestureLock(context,loginService.getAccountInfo().getRoleId())) || GestureLockStore.hasGestureLock()){
                    //自动登录成功时，app处在前台
                    if (GestureLockCheckLifecycleCallback.isAppUIStart){
                        Nav.from(context).toUri("mybank://account/gestureLockCheck" );
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED"));
                    }else {
                        GestureLockCheckLifecycleCallback.isBackground = true;
                    }
                }
                // An empty id triggers a registerInfoChange request whose response map supplies
                // the id. The result is observed on the main thread and saved with LoginUtils
                // under the same key name.
                if (TextUtils.isEmpty(loginService.getAccountInfo().getAlipayUserId())) {
                    RXRequest request = new RXRequest();
                    RegisterReq req = new RegisterReq();
                    req.bizType = "ALIPAY_INFO_VIEW_TRYALL";
                    req.actions = "AlipayInfoView";
                    request.request(RegisterRpcManager.class, "registerInfoChange", true, req).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object obj) {
                            // The response is cast to RegisterResult; if its map has no such
                            // entry, null is passed to save.
                            String alipayUserId = ((RegisterResult) obj).respParamsMap.get("alipayUserId");
                            LoginUtils.save(context, "alipayUserId", alipayUserId);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable onError) {

                        }
                    });
                }

            }

            @Override
            public void onFailed() {
            }
        });

    }
}
