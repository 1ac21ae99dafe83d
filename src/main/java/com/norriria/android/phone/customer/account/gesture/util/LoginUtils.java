/*
 * Turns login RPC results into the Bundle handed to the login service, stores selected login
 * fields, and tells registered listeners about a successful login. handleSuccessLoginResult and
 * handleAlipayLoginResult copy the success flag, session id, auth token and role id into Bundle
 * keys. On success they set the log context user id, emit a "login" behaviour event and call
 * nodifyLoginSuccess, which calls every LoginListener in the static set. handleAlipayLoginSuccess
 * starts from handleAlipayLoginResult, adds fields from extendMap, persists them through
 * saveLoginInfo and then passes the Bundle to LoginService. get and save read and write the
 * "login_user_data" group of SecurityStore under the key constants below.
 */
package com.norriria.android.phone.customer.account.gesture.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.UserLoginResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.SecurityStore;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.customer.account.utils.AccountLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户登录辅助类
 *
 */
public class LoginUtils {

    /**
     * The listener set is static and shared across all callers. Because it is a HashSet, adding
     * the same instance twice registers it only once, and the order in which listeners are called
     * is unspecified.
     */
    public static Set<LoginListener> sLoginListenerSet = new HashSet<>();

    public static void addListener(LoginListener listener) {
        sLoginListenerSet.add(listener);
    }

    public interface LoginListener {
        void onLogin(String roleId);
    }

    public static void nodifyLoginSuccess(String roleId) {
        if (sLoginListenerSet == null) {
            return;
        }

        // Each listener's exception is swallowed, so one failing listener does not stop the
        // remaining listeners from receiving the role id.
        for (LoginListener listener : sLoginListenerSet) {
            try {
                listener.onLogin(roleId);
            } catch (Throwable throwable) {
                // ignore
            }
        }
    }

    /**
     * Writes five values one after another into the same store group under ClientKey, LoginAlias,
     * LoginScene, AlipayUserId and RoleId. A later login overwrites each value.
     */
    public static void saveLoginInfo(Context context, String clientKey, String loginAlias,
                                     String scene, String alipayUserId, String roleId) {
        save(context, ClientKey, clientKey);
        save(context, LoginAlias, loginAlias);
        save(context, LoginScene, scene);
        save(context, AlipayUserId, alipayUserId);
        save(context, RoleId, roleId);
    }

    public static String get(Context context, String key, String defaultValue) {
        return SecurityStore.get(context, "login_user_data", key, defaultValue);
    }

    public static void save(Context context, String key, String val) {
        SecurityStore.put(context, "login_user_data", key, val);
    }

    /**
     * These key names serve both as SecurityStore keys and as Bundle keys: RoleId and AlipayUserId
     * are also put into the login result Bundles.
     */
    public static final String ClientKey = "clientKey";
    public static final String LoginAlias = "loginAlias";
    public static final String LoginScene = "loginScene";
    public static final String AlipayUserId = "alipayUserId";
    public static final String RoleId = "roleId";

    /**
     * The scene overrides the accountType set by the one-argument overload. For example,
     * "COMPANY_LOGIN" or "COMPANY_FAKE_LOGIN" yields "ACCOUNT_TYPE_COMPANY" even when operatorInfo
     * was null, and any other scene, including null, yields person. Logging and listener
     * notification have already run inside the inner call before this override.
     */
    public static Bundle handleSuccessLoginResult(LoginResult loginResult,String loginScene) {
        Bundle bundle = handleSuccessLoginResult(loginResult);
        bundle.putString("accountType", "COMPANY_LOGIN".equals(loginScene)||"COMPANY_FAKE_LOGIN".equals(loginScene)?"ACCOUNT_TYPE_COMPANY":"ACCOUNT_TYPE_PERSON");
        return bundle;
    }

    public static Bundle handleSuccessLoginResult(LoginResult loginResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoginSuccess", loginResult.success);
        bundle.putString("sessionId", loginResult.sessionId);
        // authToken is copied only when extendMap exists and the token is non-empty.
        if(loginResult.extendMap != null && !StringUtils.isEmpty(loginResult.extendMap.get("authToken"))){
            bundle.putString("authToken", loginResult.extendMap.get("authToken"));
        }
        // Later puts overwrite earlier ones, so the role id follows a precedence order. If roleId
        // is "A", roleInfo.roleId is "B" and operatorInfo.roleId is "C", the Bundle ends up
        // holding "C". Without operatorInfo it holds "B".
        if (loginResult.roleId != null) {
            bundle.putString(LoginUtils.RoleId, loginResult.roleId);
        }
        if (loginResult.roleInfo != null) {
            bundle.putString(LoginUtils.RoleId, loginResult.roleInfo.roleId);
            bundle.putString("certStatus", loginResult.roleInfo.certStatus);
        }
        // The Date is stored as epoch milliseconds under "lastSuccessTime".
        if (loginResult.lastSuccessTime != null) {
            bundle.putLong("lastSuccessTime", loginResult.lastSuccessTime.getTime());
        }

        if(!TextUtils.isEmpty(loginResult.alipayUserId))
        {
            bundle.putString(AlipayUserId, loginResult.alipayUserId);
        }
        // Only the presence of operatorInfo decides between the company and person account types
        // here.
        if(loginResult.operatorInfo!=null)
        {
            if (loginResult.roleInfo != null) {
                bundle.putString("certStatus", loginResult.roleInfo.certStatus);
            }
            bundle.putString(LoginUtils.RoleId, loginResult.operatorInfo.roleId);
            bundle.putString("accountType", "ACCOUNT_TYPE_COMPANY");
        }
        else {
            bundle.putString("accountType", "ACCOUNT_TYPE_PERSON");
    }


        // On success, the final role id after the precedence above is used as the log user id, as
        // the behaviour parameter and as the value given to listeners. It is null when none of the
        // three sources set it.
        if (loginResult != null && loginResult.success) {
            String mUserId = bundle.getString(LoginUtils.RoleId);
            LoggerFactory.getLogContext().putContextParam("actionID", mUserId);
            LoggerFactory.getLogContext().setUserId(mUserId);
            Behavor behavor = new Behavor();
            behavor.setSeedID("login");
            behavor.setParam1(mUserId);
            LoggerFactory.getBehavorLogger().event(null, behavor);

            AccountLog.w("LoginReport");
            nodifyLoginSuccess(mUserId);
        }

        return bundle;
    }

    /**
     * The order is: build the Bundle (listeners are already notified inside it on success), add
     * the login name and user id from extendMap, save with the fixed scene
     * "INDIVIDUAL_ALIPAY_LOGIN_AUTO_LOGIN", record "scene" in "last_login", close the login page,
     * then call doCallback. Without extendMap the alias and user id are saved as empty strings.
     * clientKey stays empty when the security SDK has no token result.
     */
    public static void handleAlipayLoginSuccess(final Context context, final UserLoginResult userLoginResult) {
        LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
        Bundle loginResultBundle = handleAlipayLoginResult(userLoginResult);

        String alipayLoginId = "";
        String alipayUserId = "";
        if (userLoginResult.extendMap != null) {
            alipayLoginId = userLoginResult.extendMap.get("alipayLoginId");
            alipayUserId = userLoginResult.extendMap.get("alipayUserId");
            loginResultBundle.putString("loginName", alipayLoginId);
            loginResultBundle.putString(AlipayUserId, alipayUserId);

        }
        String clientKey = "";
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null) {
            clientKey = tokenResult.apdid;
        }
        saveLoginInfo(context, clientKey, alipayLoginId, "INDIVIDUAL_ALIPAY_LOGIN_AUTO_LOGIN",
                alipayUserId, userLoginResult.mybankRoleInfo.roleId);
        SecurityStoreUtils.writeDataToSharePreference(context, "last_login", "scene", "alipay");
        loginService.onLoginPageClosed();
        loginService.doCallback(loginResultBundle);
    }

    /**
     * The account type is always person here. Unlike handleSuccessLoginResult, logging and
     * listener notification happen only when the role id is non-empty.
     */
    public static Bundle handleAlipayLoginResult(UserLoginResult userLoginResult) {
        Bundle bundle = new Bundle();
        bundle.putString("accountType", "ACCOUNT_TYPE_PERSON");
        bundle.putBoolean("isLoginSuccess", userLoginResult.success);
        bundle.putString("sessionId", userLoginResult.sessionId);
        if(userLoginResult.extendMap != null && !TextUtils.isEmpty(userLoginResult.extendMap.get("authToken"))){
            bundle.putString("authToken", userLoginResult.extendMap.get("authToken"));
        }
        if (!TextUtils.isEmpty(userLoginResult.mybankRoleInfo.roleId)) {
            bundle.putString(LoginUtils.RoleId, userLoginResult.mybankRoleInfo.roleId);
        }
        if (userLoginResult != null && userLoginResult.success) {
            String mUserId = bundle.getString(LoginUtils.RoleId);
            if (!TextUtils.isEmpty(mUserId)) {
                LoggerFactory.getLogContext().putContextParam("actionID", mUserId);
                LoggerFactory.getLogContext().setUserId(mUserId);

                Behavor behavor = new Behavor();
                behavor.setSeedID("login");
                behavor.setParam1(mUserId);
                LoggerFactory.getBehavorLogger().event(null, behavor);

                nodifyLoginSuccess(mUserId);
            }
        }
        return bundle;
    }

    /**
     * Returns true on every call and reads no login state.
     */
    public static boolean isPerson() {

        return true;

    }
}
