/*
 * Defines the login contract: interactive, synchronous and background automatic login,
 * authorization, logout and exit, session clearing, and reading or replacing the AccountInfo.
 * Outcomes come back through the nested callback interfaces, or through doCallback with a Bundle.
 * LoginConstants names the broadcast actions around login, account switching and logout. Every
 * operation is abstract, so the order of calls and the threading are set by the concrete subclass.
 */
package com.norriria.android.phone.common.service.login;

import android.content.Context;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.CommonService;

public abstract class LoginService extends CommonService {

    /**
     * ACTION_LOGIN_SUCCESS and ACTION_ACCOUNT_LOGIN_SUCCESS hold the same string, so a receiver
     * registered for either gets the same broadcast. The fields are compile-time constants, so
     * they can be read as LoginService.LoginConstants without an instance even though the class is
     * not static.
     */
    public class LoginConstants {
        /**
         * 登录成功的广播
         */
        public static final String ACTION_LOGIN_SUCCESS = "com.norriria.login.ACTION_LOGIN_SUCCESS";

        /**
         *  登录成功的广播
         */
        public static final String ACTION_ACCOUNT_LOGIN_SUCCESS = "com.norriria.login.ACTION_LOGIN_SUCCESS";

        /**
         * 登录后切换工号的广播
         * 本广播发出时，已经完成工号切换
         */
        public static final String ACTION_ACCOUNT_CHANGED = "com.norriria.login.ACTION_ACCOUNT_CHANGED";

        /**
         * 登录后切换账号类型的广播
         * 本广播发出时，已经完成账号接口切换
         * @deprecated
         */
        @Deprecated
        public static final String ACTION_ACCOUNT_TYPE_CHANGED = "com.norriria.login.ACTION_ACCOUNT_TYPE_CHANGED";

        /**
         * 登出的广播
         */
        public static final String ACTION_ACCOUNT_LOGIN_OUT = "com.norriria.login.ACTION_LOGIN_OUT";

        /**
         * 自动登录失败的广播
         * @deprecated
         */
        @Deprecated
        public static final String ACTION_ACCOUNT_AUTO_LOGIN_FAILED = "com.norriria.login.ACTION_AUTO_LOGIN_FAILED";
    }

    /**
     * 主动登录
     * @param context
     * @param callback
     */
    public abstract void login(Context context, LoginCallBack callback);
    /**
     * 鉴权
     * @param context
     * @param callback
     */
    public abstract void auth(Context context, AuthCallback callback);

    /**
     * Shares its simple name with AlipayAuthService.AuthCallback, which has a single onResult
     * method instead; qualify the name where both are in scope.
     */
    public interface AuthCallback {
        /**
         * 鉴权成功弹出的逻辑
         */
        void onSuccess();

        /**
         * 鉴权授权失败
         */
        void onFailed();
    }

    /**
     * 后台自动登录
     * @param callback
     */
    public abstract void loginAuto(AutoLoginCallback callback);

    /**
     * Reports the result of loginAuto as a bare success or failure, with no data attached.
     */
    public interface AutoLoginCallback {
        /**
         * 自动登录成功的逻辑
         */
        void onSuccess();

        /**
         * 自动登录失败
         */
        void onFailed();
    }

    /**
     * 退出当前账户
     */
    public abstract void exit();

    /**
     * 执行登录成功（登录或者自动登录）回调通知的另一种方式
     *
     * @param result 登录成功的相关数据
     */
    @SuppressWarnings("unused")
    public abstract void doCallback(Bundle result);

    /**
     * 清除已保存的Session信息
     */
    @SuppressWarnings("unused")
    public abstract void clearSession();

    /**
     * 获取平台账号数据
     *
     * @return 当前的账号信息
     */
    public abstract AccountInfo getAccountInfo();

    /**
     * 同步登录
     *
     * @param context
     * @return 登录回调的bundle或者null
     */
    public abstract Bundle loginSync(Context context);

    /**
     * 设置登录成功后的账户信息，会将之前保存的账户信息替换为新的
     *
     * @param newInfo 替换的新信息
     * @return 设置成功后的账户信息
     */
    public abstract AccountInfo setAccountInfo(AccountInfo newInfo);

    /**
     * 注销
     */
    @SuppressWarnings("unused")
    public abstract void logout(LoginOutCallback callback);

    /**
     * Overload of logout with an extra boolean whose handling is left to the subclass.
     */
    public abstract void logout(LoginOutCallback callback, boolean b);

    /**
     * 登出回调
     */
    public interface LoginOutCallback {

        /**
         * 回调
         */
        void onLoginOut();

    }

    /*
     * 登录页面关闭
     */
    @SuppressWarnings("unused")
    public abstract void onLoginPageClosed();

    /**
     * 是否有AutoLogin徽章
     * @return
     */
    public abstract boolean hasAutoLoginMark();

    /**
     * 是否正在由于onStart触发自动登录
     * @return
     */
    public abstract boolean isAutoLoginIngOnStart();

}
