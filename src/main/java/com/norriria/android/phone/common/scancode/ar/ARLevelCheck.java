/*
 * Gates an AR feature. checkAREntry decides whether to show the AR entry by sending the device
 * brand, model and SDK level to the ArApiFacade whitelist check. checkLevel fetches user info and
 * either lets the user into AR or sends them to a dialog or another screen. Both methods start an
 * asynchronous RXRequest and handle its result on the Android main thread. Neither method keeps
 * state, and the caller learns the outcome only through the supplied callback, a dialog or a
 * navigation.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.component.util.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.ExceptionUtils;
import com.norriria.bkmcode.facade.ArApiFacade;
import com.norriria.bkmcode.request.ArCheckWhiteListRequest;
import com.norriria.bkmcode.result.ArWhiteListResult;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.nortenix.dex2jar2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ARLevelCheck {
    /**
     * Receives the whitelist decision; false is also sent when there is no session and no auto
     * login is running, or when the request fails.
     */
    public interface EntryCallback {
        void showAr(boolean show);
    }

    /**
     * checkLevel calls this only with true, when the account type passes; every other outcome
     * shows a dialog or navigates, so the callback may never fire.
     */
    public interface LevelCallback {
        void showAr(boolean show);
    }

    public ARLevelCheck() {
        Hack.class.getName();
    }

    public static void checkAREntry(EntryCallback entryCallback) {
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // The request is skipped only when there is no session id and no auto login is running at
        // start; a login still in progress lets the check go ahead.
        if (TextUtils.isEmpty(loginService.getAccountInfo().getSessionId())) {
            if (!loginService.isAutoLoginIngOnStart()) {
                entryCallback.showAr(false);
                return;
            }
        }
        RXRequest rXRequest = new RXRequest();
        ArCheckWhiteListRequest arCheckWhiteListRequest = new ArCheckWhiteListRequest();
        arCheckWhiteListRequest.brand = Build.BRAND;
        // deviceId carries the model name as reported by the platform.
        arCheckWhiteListRequest.deviceId = Build.MODEL;
        // The SDK level is sent as text, e.g. 33 becomes "33".
        arCheckWhiteListRequest.sdkVersion = "" + Build.VERSION.SDK_INT;
        // Switching to the main thread makes entryCallback run on the UI thread.
        rXRequest.request(ArApiFacade.class, "checkWhitelist", true, arCheckWhiteListRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            {
                Hack.class.getName();
            }

            @Override // rx.functions.Action1
            public void call(Object result) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                // The cast assumes the facade returns an ArWhiteListResult; any other type would
                // throw here.
                ArWhiteListResult arWhiteListResult = (ArWhiteListResult) result;
                entryCallback.showAr(arWhiteListResult.userInWhiteList);
            }
        }, new Action1<Throwable>() {
            {
                Hack.class.getName();
            }

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                // Any failure hides the AR entry instead of reporting an error.
                entryCallback.showAr(false);
            }
        });
    }

    public static void checkLevel(Activity activity, DialogHelper dialogHelper, LevelCallback levelCallback) {
        RXRequest rXRequest = new RXRequest();
        // Both the success and the error handler dismiss this dialog, so every outcome closes it.
        dialogHelper.showProgressDialog("");
        rXRequest.request(UserInfoFacade.class, "getUserInfo", true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            {
                Hack.class.getName();
            }

            @Override // rx.functions.Action1
            public void call(Object result) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                dialogHelper.dismissProgressDialog();
                String accStatus;
                UserInfoResponse userInfoResponse = (UserInfoResponse) result;
                String accountType = userInfoResponse.accountType;
                accStatus = userInfoResponse.accStatus;
                // The checks run in order and the first match wins: a locked account comes before
                // certificate status, which comes before account type, e.g. a locked account with
                // accountType "1" gets the lock dialog and showAr is never called.
                if (userInfoResponse.accountLocked) {
                    ErrorDialog.showLockDailog(activity, null, null);
                } else if ("Expire".equals(userInfoResponse.certNoStatus) || "UpdateFail".equals(userInfoResponse.certNoStatus) || "UpdateApproval".equals(userInfoResponse.certNoStatus) || "NeedUpdate".equals(userInfoResponse.certNoStatus)) {
                    ErrorDialog.showExpireDailog(activity, null, null);
                } else if ("1".equals(accountType) || "2".equals(accountType)) {
                    levelCallback.showAr(true);
                } else if ("3".equals(accStatus)) {
                    Nav.to(activity, "mybank://account/L3ToL4");
                } else if ("1".equals(accStatus)) {
                    Nav.to(activity, "mybank://account/upgrade");
                } else if ("2".equals(accStatus) || "4".equals(accStatus)) {
                    Nav.to(activity, "mybank://account/registerProgress?needLogin=true&utseed=registerProgress");
                } else {
                    Nav.to(activity, "mybank://account/registerProgress?needLogin=true&utseed=registerProgress");
                }
            }
        }, new Action1<Throwable>() {
            {
                Hack.class.getName();
            }

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                dialogHelper.dismissProgressDialog();
                // The shared RPC exception handler shows the error, and levelCallback is not
                // called on failure.
                ExceptionUtils.handleRpcException(activity, throwable);
            }
        });
    }
}
