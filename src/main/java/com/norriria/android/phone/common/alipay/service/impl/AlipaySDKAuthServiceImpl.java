/*
 * Starts Alipay SDK authorization for a pay-password check, either by building a request from a
 * login id and user id and having it signed by the server, or from a string the caller has already
 * signed. In auth, an AlipayPayPasswordSigner is filled in and buildAuthInfo signs it off the main
 * thread. Only when signing succeeds is an AuthTask launched, and its outcome goes to the callback
 * together with the signer's uuid and sign date.
 */
package com.norriria.android.phone.common.alipay.service.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.pay.AuthTask;
import com.norriria.android.phone.common.alipay.service.signer.AlipayPayPasswordSigner;
import com.norriria.android.phone.common.alipay.service.signer.SignerCallback;
import com.norriria.android.phone.common.service.alipay.AlipayAuthCallback;
import com.norriria.android.phone.common.service.alipay.AlipayAuthResult;
import com.norriria.android.phone.common.service.alipay.AlipaySdkAuthService;
import com.norriria.android.phone.common.utils.AccountUtil;
import com.norriria.android.phone.common.utils.DialogHelper;

public class AlipaySDKAuthServiceImpl extends AlipaySdkAuthService {

    @Override
    public void auth(final DialogHelper dialogHelper, final Activity activity, Bundle bundle, final AlipayAuthCallback callback) {
        // Without a callback there is nowhere to report a result, so nothing is started.
        if (callback == null) {
            return;
        }
        String loginId = bundle.getString("loginId");
        String userId = bundle.getString("userId");
        String tip = bundle.getString("tip");
        // A missing login id or user id also ends the call silently: the callback is never
        // invoked, so the caller gets no result at all.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // When no tip is supplied, a default is built from a fixed prefix, the login id passed
        // through AccountUtil.hideAccount, and a fixed suffix.
        if (TextUtils.isEmpty(tip)) {
            tip = "\u652f\u4ed8\u5b9d\u8d26\u6237" + AccountUtil.hideAccount(loginId) + "\u652f\u4ed8\u5bc6\u7801";
        }
        // A new signer for each call keeps the uuid and sign date tied to this one request, and
        // the listeners below read them back after signing.
        final AlipayPayPasswordSigner payPasswordSigner = new AlipayPayPasswordSigner();
        payPasswordSigner.setLoginId(loginId);
        payPasswordSigner.setUserId(userId);
        payPasswordSigner.setTip(tip);

        payPasswordSigner.buildAuthInfo(dialogHelper, new SignerCallback() {

            @Override
            public void onSignSuccess(String authInfo) {
                AuthTask task = new AuthTask(activity, new AuthTask.OnAuthListener() {

                    @Override
                    public void onAuthSuccess(Context context, String result, String memo, String resultStatus) {
                        // The uuid and sign date are the ones embedded in the signed request, so
                        // the result can be matched to that request.
                        AlipayAuthResult authResult = new AlipayAuthResult(true, result, memo, resultStatus, payPasswordSigner.getUuid());
                        authResult.setSignDate(payPasswordSigner.getSignDate());
                        callback.onResult(authResult);
                    }

                    @Override
                    public void onAuthFailed(Context context, String result, String memo, String resultStatus) {
                        AlipayAuthResult authResult = new AlipayAuthResult(false, result, memo, resultStatus, payPasswordSigner.getUuid());
                        authResult.setSignDate(payPasswordSigner.getSignDate());
                        callback.onResult(authResult);
                    }
                });
                task.auth(authInfo);
            }
        });
    }


    @Override
    public void authWithInfo(DialogHelper dialogHelper, Activity activity, String authInfo, final AlipayAuthCallback callback) {
        AuthTask task = new AuthTask(activity, new AuthTask.OnAuthListener() {

            @Override
            public void onAuthSuccess(Context context, String result, String memo, String resultStatus) {
                AlipayAuthResult authResult = new AlipayAuthResult(true, result, memo, resultStatus, "");
                callback.onResult(authResult);
            }

            @Override
            public void onAuthFailed(Context context, String result, String memo, String resultStatus) {
                AlipayAuthResult authResult = new AlipayAuthResult(false, result, memo, resultStatus, "");
                callback.onResult(authResult);
            }
        });
        task.auth(authInfo);
    }
}
