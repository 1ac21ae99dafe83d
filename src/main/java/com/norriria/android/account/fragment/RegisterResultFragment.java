/*
 * Shared base for registration result pages. initData runs the inherited setup, then looks up
 * LoginService. If the current session id is null or empty, it logs in with a temporary session
 * using the token, business type and "phoneNo" argument. The result is discarded and errors go to
 * mDefaultOnError. Subclasses call this from onCreateView before building their views.
 */
package com.norriria.android.account.fragment;

import android.text.TextUtils;

import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.RegisterResultFacade;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;

import rx.functions.Action1;

public abstract class RegisterResultFragment extends AbsAccountFragment {

    private RegisterResultFacade mRegisterResultFacade;

    @Override
    protected void initData() {
        super.initData();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        String sessionId = loginService.getAccountInfo().getSessionId();
        // The login runs only when no session exists, so revisiting with an active session sends
        // no request.
        if (TextUtils.isEmpty(sessionId)) {
            mRegisterResultFacade = new RegisterResultFacade(getActivity(), this);
            // Subscribing is what sends the request. The success value is ignored, and errors go
            // to the inherited default handler.
            mRegisterResultFacade.fakeLogin(mToken, mBizType, getArguments().getString("phoneNo")).subscribe(new Action1<Object>() {
                @Override
                public void call(Object result) {
                    // the result itself is not used
                }
            }, mDefaultOnError);
        }
    }
}
