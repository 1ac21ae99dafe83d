package com.norriria.android.phone.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.CertifyStatusCallback;
import com.norriria.android.phone.common.service.login.LoginService;

/**
 * 需要登录的页面跳转：先鉴权（未登录时打开登录页），成功后再打开目标页面
 */
public class LoginServiceUtils {

    public static void auth(final DialogHelper dialogHelper, final Intent intent) {
        final Activity activity = dialogHelper.getActivity();
        loginService().auth(activity, new LoginService.AuthCallback() {
            @Override
            public void onSuccess() {
                activity.startActivity(intent);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public static void auth(DialogHelper dialogHelper, String url) {
        auth(dialogHelper, url, false);
    }

    public static void authWithAccountStatus(DialogHelper dialogHelper, String url) {
        auth(dialogHelper, url, true);
    }

    /**
     * Opens the url after authentication; with checkAccountStatus the account status is
     * refreshed first and the url opens only when the status allows it.
     */
    public static void auth(final DialogHelper dialogHelper, final String url, final boolean checkAccountStatus) {
        final Activity activity = dialogHelper.getActivity();
        loginService().auth(activity, new LoginService.AuthCallback() {
            @Override
            public void onSuccess() {
                if (!checkAccountStatus) {
                    Nav.from(activity).toUri(url);
                    return;
                }
                withAccountStatus(dialogHelper, new Runnable() {
                    @Override
                    public void run() {
                        Nav.from(activity).toUri(url);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Like auth, but the page opens only when the refreshed account status allows entering it.
     */
    public static void authWithAccountStatus(final DialogHelper dialogHelper, final Intent intent) {
        final Activity activity = dialogHelper.getActivity();
        loginService().auth(activity, new LoginService.AuthCallback() {
            @Override
            public void onSuccess() {
                withAccountStatus(dialogHelper, new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private static void withAccountStatus(final DialogHelper dialogHelper, final Runnable enter) {
        final AccountService accountService = (AccountService) ServiceManager
                .findServiceByInterface(AccountService.class.getName());
        accountService.asyncUpdateAccountStatus(dialogHelper, new CertifyStatusCallback() {
            @Override
            public void callback(AccountInfo info) {
                if (info != null && accountService.isStatusRightToEnter(dialogHelper)) {
                    enter.run();
                }
            }
        });
    }

    private static LoginService loginService() {
        return (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
    }
}
