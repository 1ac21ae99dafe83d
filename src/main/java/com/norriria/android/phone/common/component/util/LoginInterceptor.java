/*
 * Blocks navigation to URIs that carry need_login=true while no user session exists, opening the
 * login page instead and waiting for a login-success event on the default EventBus. When that
 * event arrives it calls the listener and unsubscribes, leaving the listener to finish the blocked
 * navigation.
 */
package com.norriria.android.phone.common.component.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norriria.android.phone.common.component.event.LoginSucceedEvent;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.LoginService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginInterceptor implements Interceptor {
    public static final String URL_LOGIN = "mybank://login/account";
    public static final String NEED_LOGIN = "need_login";
    private Context mContext;
    private OnLoginSucceedListener mOnLoginSucceedListener;

    public LoginInterceptor(Context context, OnLoginSucceedListener onLoginSucceedListener) {
        mContext = context;
        mOnLoginSucceedListener = onLoginSucceedListener;
    }

    @Override
    public int intercept(String name, Uri uri) {
        String value = uri.getQueryParameter(name);
        // Both name and value must match exactly, so "need_login=TRUE" or a logged-in user falls
        // through to STATUS_NOT_MATCH and the jump proceeds.
        if (TextUtils.equals(name, NEED_LOGIN) && TextUtils.equals(value, "true")) {
            if (!hasLoggedIn()) {
                // EventBus rejects a second registration of the same subscriber, so this check
                // keeps repeated blocked taps before login from failing.
                if (!EventBus.getDefault().isRegistered(this)) {
                   EventBus.getDefault().register(this);
                }
                Nav.to(mContext, URL_LOGIN);
                // Status 3 sets both the match bit and the stop-jump bit, so InterceptUtils also
                // calls updateUri to drop the parameter, while other interceptors still run.
                return Interceptor.STATUS_STOP_PAGE_JUMP;
            }
        }
        return Interceptor.STATUS_NOT_MATCH;
    }

    private boolean hasLoggedIn() {
        AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo accountInfo = accountService.getAccountInfo();
        // The user counts as logged in when a non-empty session id exists, or when an automatic
        // login at startup is in progress.
        boolean hasLogin = (accountInfo != null && !TextUtils.isEmpty(accountInfo.getSessionId()))
                || loginService.isAutoLoginIngOnStart();
        return hasLogin;
    }

    /**
     * Removes "name=value&", or "&name=value" when it is the last parameter, or "?name=value" when
     * it is the only parameter, from the URI text.
     * For example "?a=1&need_login=true&b=2" becomes "?a=1&b=2".
     */
    @Override
    public Uri updateUri(String name, Uri uri) {
        String value = uri.getQueryParameter(name);
        String url = uri.toString();
        // The "name=value&" form is tried first so that a middle parameter takes its trailing
        // separator with it; String.replace removes every occurrence of the chosen form.
        String param = String.format("%s=%s&", name, value);
        String paramEnd = String.format("%s=%s", name, value);
        if (url.contains(param)) {
            url = url.replace(param, "");
        } else if (url.contains("&" + paramEnd)) {
            url = url.replace("&" + paramEnd, "");
        } else if (url.contains("?" + paramEnd)) {
            url = url.replace("?" + paramEnd, "");
        }
        return Uri.parse(url);
    }

    @Subscribe
    public void onMessageEvent(final LoginSucceedEvent event) {
        // Runs on whatever thread posted the event, which is why the widgets wrap their listeners
        // in runOnUiThread.
        mOnLoginSucceedListener.onLoginSucceed();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setOnLoginSucceedListener(
            OnLoginSucceedListener onLoginSucceedListener) {
        mOnLoginSucceedListener = onLoginSucceedListener;
    }

    public interface OnLoginSucceedListener {
        void onLoginSucceed();
    }
}
