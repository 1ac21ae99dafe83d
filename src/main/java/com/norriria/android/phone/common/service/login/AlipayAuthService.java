/*
 * Declares the Alipay authorization step: authAlipay takes a DialogHelper and the calling Activity
 * and reports an AuthResult through AuthCallback.onResult.
 */
package com.norriria.android.phone.common.service.login;

import android.app.Activity;

import com.norriria.android.phone.common.service.api.CommonService;
import com.norriria.android.phone.common.utils.DialogHelper;

public abstract class AlipayAuthService extends CommonService {

    /**
     * 授权支付宝登录
     */
    public abstract void authAlipay(DialogHelper dialogHelper, Activity activity, AuthCallback callback);

    public interface AuthCallback {
        void onResult(AuthResult result);
    }

}
