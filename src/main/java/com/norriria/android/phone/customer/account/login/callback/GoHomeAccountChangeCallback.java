package com.norriria.android.phone.customer.account.login.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.login.LoginCallBack;
import com.norriria.android.phone.common.service.login.LoginService;

/**
 * Description:切换账号
 */
public class GoHomeAccountChangeCallback implements LoginCallBack {

    LoginService loginService;
    Context context;
    String lastRoleId;

    public GoHomeAccountChangeCallback(String lastRoleId, LoginService loginService, Context context){
        this.loginService = loginService;
        this.context = context;
        this.lastRoleId = lastRoleId;
    }

    /**
     * Goes to the home page when the session is empty, or when lastRoleId was set and the role has
     * changed. It navigates at most once. An empty lastRoleId skips the role
     * check.
     */
    @Override
    public void callback(Bundle resultData) {
        if (TextUtils.isEmpty(loginService.getAccountInfo().getSessionId())){
            Uri uri = Uri.parse("mybank://home/index" );
            Nav.from(context).toUri(uri);
        } else if (!TextUtils.isEmpty(lastRoleId) &&
                !TextUtils.equals(lastRoleId, loginService.getAccountInfo().getRoleId()) ){
            Uri uri = Uri.parse("mybank://home/index" );
            Nav.from(context).toUri(uri);
        }

    }
}
