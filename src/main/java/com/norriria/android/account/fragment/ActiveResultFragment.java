/*
 * Base class for result screens. During initData it checks the logged-in session and, if there is
 * none, signs in with the inherited token. A subclass gets this behaviour only if its initData
 * calls super.initData().
 */
package com.norriria.android.account.fragment;

import android.text.TextUtils;

import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.AuthLoginFacade;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;

import rx.functions.Action1;

/**
 * 提交结果显示 Fragment 基类
 */
public abstract class ActiveResultFragment extends AbsAccountFragment {

    private AuthLoginFacade mAuthLoginFacade;

    @Override
    protected void initData() {
        super.initData();
        // 没有 SessionID 时用 token 登录
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        String sessionId = loginService.getAccountInfo().getSessionId();
        // A null or empty session id starts the token login. Its result is ignored, and errors go
        // to the inherited default error handler.
        if (TextUtils.isEmpty(sessionId)) {

            mAuthLoginFacade = new AuthLoginFacade(this);
            mAuthLoginFacade.fakeLogin(getContext(), mToken).subscribe(new Action1<Object>() {
                @Override
                public void call(Object result) {
                    // 忽略结果
                }
            }, mDefaultOnError);

        }
    }
}
