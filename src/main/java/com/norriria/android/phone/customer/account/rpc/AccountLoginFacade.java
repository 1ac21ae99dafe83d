/*
 * Forwards login, local login, automatic login, fake login and logout calls to one AuthRpcManager
 * proxy created in the constructor, and returns each gateway result unchanged. Only autoLogin
 * builds its request from separate arguments; the other methods pass the caller's request object
 * straight through.
 */
package com.norriria.android.phone.customer.account.rpc;

import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.api.auth.AuthRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.FakeLoginReq;
import com.alipay.fc.custprod.biz.service.gw.request.auth.LoginReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LogoutReq;
import com.alipay.fc.custprod.biz.service.gw.result.auth.TrustLoginResult;

/**
 * 登录接口封装
 * 
 */
public class AccountLoginFacade extends AccountBaseFacade{
    private AuthRpcManager mAuthRpcManager;

    public AccountLoginFacade() {
        // Gives the same result as getRpcProxy, which only delegates to rpcService.
        mAuthRpcManager = rpcService.getRpcProxy(AuthRpcManager.class);
    }

    public LoginResult login(LoginReq loginReq) {
        // Login goes to the login2V2 gateway method.
        return mAuthRpcManager.login2V2(loginReq);
    }

	public TrustLoginResult alipayLocalLogin(LoginReq loginReq){
        return mAuthRpcManager.alipayLocalLogin(loginReq);
    }

    public LoginResult autoLogin(String clientKey, String alias, String loginScene, String alipayUserId, String roleId, String authToken) {
        LoginReq loginReq = new LoginReq();
        // A null or empty token leaves the request's authToken at its default; all other fields
        // are copied as given, nulls included.
        if (!TextUtils.isEmpty(authToken)) {
            loginReq.authToken = authToken;
        }
        loginReq.alias = alias;
        loginReq.clientKey = clientKey;
        loginReq.loginScene = loginScene;
        loginReq.alipayUserId = alipayUserId;
        loginReq.roleId = roleId;
        return mAuthRpcManager.autoLogin(loginReq);
    }

    public LoginResult fakeLogin(FakeLoginReq fakeLoginReq) {
        return mAuthRpcManager.fakeLogin(fakeLoginReq);
    }

    public CommonRpcResult logout(LogoutReq logoutReq){
        return mAuthRpcManager.logout(logoutReq);
    }
}
