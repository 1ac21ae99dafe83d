/*
 * Logs a user in and out and keeps the shared account session. An interactive login opens a login
 * page and queues callbacks, which doCallback runs once a result Bundle arrives. Automatic login
 * sends the stored client key through AccountLoginFacade, either blocking in
 * syncAutoLoginByClientKey (used by loginSync) or on an AsyncTask in loginAuto. Callback lists and
 * in-progress flags let later callers join a request that is already running. Logout clears stored
 * credentials and the session, then releases every waiter. Each outcome is announced with a
 * LocalBroadcastManager broadcast, and account data lives in the AccountService found through
 * ServiceManager.
 */
package com.norriria.android.phone.customer.account.service.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LogoutReq;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.LoginCallBack;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.CookieUtils;
import com.norriria.android.phone.customer.account.gesture.GestureLockStore;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.android.phone.customer.account.rpc.AccountLoginFacade;
import com.norriria.android.phone.customer.account.utils.AccountLog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class LoginServiceImpl extends LoginService {

    private static final int    MSG_LOGOUT          = 100;
    /**
     * Throttle window in milliseconds for blocking auto login, compared against mAutoLoginTime1 in
     * syncAutoLoginByClientKey.
     */
    private static final long   MAX_TIME_AUTO_LOGIN = 10000L;
    /**
     * Callers waiting on an interactive login. doCallback, the logout runnable and
     * onLoginPageClosed each run these callbacks and then empty the list.
     */
    CopyOnWriteArrayList<LoginCallBack>    mLoginIngCallBackList = new CopyOnWriteArrayList<LoginCallBack>();
    private Context             mContext;
    /**
     * True while a loginAuto task is in flight, so that further loginAuto calls only queue their
     * callback.
     */
    private boolean             mIsAutoLoginIng       = false;
    /**
     * Starts true, so isAutoLoginIngOnStart reports an auto login in progress until loginAuto
     * either finds no client key or its task finishes.
     */
    private boolean             mIsStartLoginIng      = true;
    /**
     * Callbacks joined to the running loginAuto request. onPostExecute copies them and then clears
     * the list.
     */
    List<AutoLoginCallback>     mAutoLoginCallBackList            = new CopyOnWriteArrayList<AutoLoginCallback>();
    /**
     * Makes logout run once. Calls made while it is true only add their callback, and the first
     * run of the finishing runnable sets it back to false.
     */
    private boolean             mIsLoginOutIng        = false;
    private CopyOnWriteArrayList<LoginOutCallback> mLoginOutCallbacks = new CopyOnWriteArrayList<LoginOutCallback>();
    /**
     * Main-looper handler. Posted login requests and the logout timeout run on the main thread.
     */
    private Handler             mHandler              = new Handler(Looper.getMainLooper());
    /**
     * Times of the two most recent successful blocking auto logins. mAutoLoginTime1 is the older
     * one and mAutoLoginTime2 the newer; both start at zero.
     */
    private long                mAutoLoginTime1       = 0;
    private long                mAutoLoginTime2       = 0;

    public LoginServiceImpl(Context context) {
        mContext = context;
    }

    @Override
    public void login(Context context, LoginCallBack cb) {

        if (cb != null) {
            mLoginIngCallBackList.add(cb);
        }
        Nav.from(context).toUri(Uri.parse("mybank://login/account"));
    }

    @Override
    public synchronized Bundle loginSync(final Context context) {
        Bundle results;

        if (Thread.currentThread().getName().equals("main")) {
            results = new Bundle();
            results.putBoolean("isSuccess", false);
            AccountLog.i("禁止在主线程中调用登录的同步方法");
            return results;
        }

        results = doLoginSync(context);

        return results;

    }

    /**
     * Tries blocking auto login first. When that succeeds, or the user is already logged in, it
     * returns an empty Bundle without showing the login page.
     */
    private Bundle doLoginSync(final Context context) {

        if (syncAutoLoginByClientKey()) {
            return new Bundle();
        }

        final SyncCallBack callBack = new SyncCallBack();
        AccountLog.i("[doLoginSync]调用登录接口");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                login(context, callBack);
            }
        });

        // 在条件满足之前，挂起当前线程，“同步”等待直到login callback被执行
        try {
            // Waits with no timeout. Only SyncCallBack.callback releases it. If the wait is
            // interrupted, the method returns SyncCallBack's initial empty Bundle.
            callBack.latch.await();
        } catch (Exception e) {
            AccountLog.w(e);
        }

        AccountLog.i("[doLoginSync]登录同步锁已释放:" + callBack.results.toString());
        return callBack.results;
    }

    @Override
    public void doCallback(Bundle bundle) {

        // save authToken
        if (!TextUtils.isEmpty(bundle.getString("authToken"))) {
            LoginUtils.save(mContext, "authToken", bundle.getString("authToken"));
        }

        if (!TextUtils.isEmpty(bundle.getString("sessionId"))) {
            AccountService accountService = getAccountService();
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setSessionId(bundle
                .getString("sessionId"));
            accountInfo
                .setRoleId(bundle.getString("roleId"));
            accountInfo.setCertifyStatus(bundle.getString("certStatus"));
            accountInfo.setAccountType(bundle.getString("accountType"));
            //!!!  alipayUserId字段不要随意赋值，如果此次登录没有返回alipayUserId字段则不要赋值
            String tmpAlipayUserId = bundle.getString("alipayUserId");
            if (!TextUtils.isEmpty(tmpAlipayUserId)) {
                accountInfo.setAlipayUserId(tmpAlipayUserId);
            }
            accountInfo.setAccountType(bundle.getString("accountType"));
            Date date = null;
            // getLong returns 0 when the key is absent, and 0 is treated as no time, so
            // lastSuccessTime is stored as null.
            long dateL = bundle.getLong("lastSuccessTime");
            String temp = "";
            if (dateL != 0) {
                date = new Date(dateL);
                temp = "上次成功登录时间:" + date.toString();
            } else {
                temp = "上次成功登录时间【获取失败】或【首次登录没有这个字段】。这里付值为null";
            }
            AccountLog.i(temp);
            accountInfo
                .setLastSuccessTime(date);
            // Falls back to the stored loginAlias when the result carries no loginName.
            accountInfo
                .setLastLoginName(!TextUtils
                    .isEmpty(bundle
                        .getString("loginName")) ?
                    bundle.getString("loginName") :
                    LoginUtils.get(
                        mContext, "loginAlias", ""));
            accountService.setAccountInfo(accountInfo);

            sendUserChangedBroadcastIfNeeded();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                "com.norriria.login.ACTION_LOGIN_SUCCESS"));

        } else {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                "com.norriria.login.ACTION_LOGIN_OUT"));
        }

        // Runs after setAccountInfo, so callbacks such as the one in auth see the new session id.
        for (LoginCallBack cb : mLoginIngCallBackList) {
            cb.callback(bundle);
        }
        mLoginIngCallBackList.clear();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
            "com.norriria.android.phone.account.ACTION_CLOSE_LOGIN_PAGE"));

    }

    /**
     * Returns true when a personal user is already logged in or a client-key auto login succeeds.
     * It returns false for non-personal users, an empty client key, a throttled call, a failed
     * result or an exception, and doLoginSync then falls back to the login page.
     */
    private synchronized boolean syncAutoLoginByClientKey() {
        if (LoginUtils.isPerson()) {
            if (AppUtils.hasLogin()) {
                //已经登录在autoLogin之前
                return true;
            }
            Context applicationContext = mContext.getApplicationContext();
            String clientKey = LoginUtils.get(applicationContext, "clientKey", "");
            String loginAlias = LoginUtils.get(applicationContext, "loginAlias", "");
            String loginScene = LoginUtils.get(applicationContext, "loginScene", "");
            String alipayUserId = LoginUtils.get(applicationContext, "alipayUserId", "");
            String roleId=LoginUtils.get(applicationContext,"roleId", "");

            if (!TextUtils.isEmpty(clientKey)) {
                try {

                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: successes at 100000 and 103000 leave mAutoLoginTime1=100000. A call
                    // at 106000 gives 6000 < 10000, so the user is logged out locally and both
                    // times reset to zero. A call at 111000 would instead go to the server.
                    if (currentTimeMillis - mAutoLoginTime1 < MAX_TIME_AUTO_LOGIN) {
                        //防止重复触发自动登录
                        logout(null,true);
                        mAutoLoginTime1 = mAutoLoginTime2 = 0;
                        UserTrack.error("[try auto login too offen] msg:auto_login_retry_limit");
                    } else {
                        // A blocking network request on the caller's thread. It is reachable only
                        // through loginSync, which refuses the main thread.
                        LoginResult authResponse = new AccountLoginFacade().autoLogin(clientKey, loginAlias,
                            loginScene, alipayUserId,roleId, LoginUtils.get(mContext, "authToken", ""));
                        if (authResponse.success) {
                            // Goes through doCallback, so interactive login callbacks queued
                            // meanwhile are also released.
                            handleAutoLoginResult(authResponse);
                            mAutoLoginTime1 = mAutoLoginTime2;
                            mAutoLoginTime2 = currentTimeMillis;
                            return true;
                        }
                    }

                } catch (Exception e) {
                    // The exception is logged and the method returns false, which leads to the
                    // interactive login page.
                    LoggerFactory.getTraceLogger().error("LoginService", e);
                    LoginUtils.save(mContext, "", "");
                }
            }
        }
        return false;
    }

    @Override
    public void loginAuto(final AutoLoginCallback cb) {
        if (!LoginUtils.isPerson()) {
            if (cb != null) {
                cb.onFailed();
            }
            return;
        }

        Context applicationContext = mContext.getApplicationContext();
        final String clientKey = LoginUtils.get(applicationContext, "clientKey", "");
        final String loginAlias = LoginUtils.get(applicationContext, "loginAlias", "");
        final String loginScene = LoginUtils.get(applicationContext, "loginScene", "");
        final String alipayUserId = LoginUtils.get(applicationContext, "alipayUserId", "");
        final String roleId=LoginUtils.get(applicationContext,"roleId", "");

        // With no client key, the callback fails synchronously and mIsStartLoginIng drops to
        // false. No close-page broadcast is sent on this path.
        if (TextUtils.isEmpty(clientKey)) {
            mIsAutoLoginIng = false;
            mIsStartLoginIng = false;
            if (cb != null) {
                cb.onFailed();
            }
        } else {

            // The callback is queued before the in-flight check, so a caller arriving during a
            // running request gets that request's outcome.
            if (cb != null) {
                mAutoLoginCallBackList.add(cb);
            }

            if (mIsAutoLoginIng) {
                return;
            }
            mIsAutoLoginIng = true;
            mIsStartLoginIng = true;

            AsyncTask<Void, Void, LoginResult> task = new AsyncTask<Void, Void, LoginResult>() {
                @Override
                protected LoginResult doInBackground(Void... params) {
                    LoginResult result = null;
                    try {
                        AccountLoginFacade gw = new AccountLoginFacade();
                        String authToken = LoginUtils.get(mContext, "authToken", "");
                        result = gw.autoLogin(clientKey, loginAlias, loginScene, alipayUserId,roleId, authToken);
                    } catch (Exception e) {
                        // A null result counts as failure in onPostExecute. handleAutoLoginResult
                        // is skipped for it, so no failure broadcast is sent.
                        result = null;
                        LoginUtils.save(mContext, "", "");
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(LoginResult result) {
                    if (result != null) {
                        handleAutoLoginResult(result);
                    }
                    // Copies the list before clearing it, so the loop below sees exactly the
                    // callbacks that joined this request.
                    List<AutoLoginCallback> callbacks = new CopyOnWriteArrayList<AutoLoginCallback>(mAutoLoginCallBackList);
                    mAutoLoginCallBackList.clear();
                    // Reset before callbacks run, so a loginAuto call made inside a callback
                    // starts a new request instead of joining the finished one.
                    mIsAutoLoginIng = false;
                    mIsStartLoginIng = false;
                    // Success needs both a non-null result and result.success. A server-side
                    // failure has already broadcast ACTION_AUTO_LOGIN_FAILED by this point.
                    for (AutoLoginCallback cb : callbacks) {
                        if (result != null && result.success) {
                            cb.onSuccess();
                        } else {
                            cb.onFailed();
                        }
                    }
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "com.norriria.android.phone.account.ACTION_CLOSE_LOGIN_PAGE"));
                }
            };
            // From Honeycomb on, plain execute() runs tasks one at a time. The thread pool keeps
            // this request from queuing behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
    }

    /**
     * Failure only broadcasts. On success it records the gesture-lock flag, turns the result into
     * a login Bundle and passes it through doCallback like an interactive login.
     */
    private void handleAutoLoginResult(LoginResult result) {
        if (!result.success) {
            AccountLog.d("AuoLogin Failed" + result.resultDesc);
            //失败广播
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                "com.norriria.login.ACTION_AUTO_LOGIN_FAILED"));
            return;
        }
        // Only the exact string "true" sets the flag. Nothing here clears it.
        if (result.extendMap != null && TextUtils.equals(result.extendMap.get("hasGesturePassword"), "true")) {
            GestureLockStore.setHasGestureLock(true);
        }
        Bundle bundle = LoginUtils.handleSuccessLoginResult(result, "INDIVIDUAL_NORMAL_LOGIN");
        doCallback(bundle);
    }

    private AccountService getAccountService() {
        return (AccountService) ServiceManager.findServiceByInterface(AccountService.class
            .getName());
    }

    @Override
    public void logout(LoginOutCallback loginOutCallback) {
        logout(loginOutCallback,false);
    }

    @Override
    public void logout(LoginOutCallback loginOutCallback, final boolean isNativeLogout) {
        if (loginOutCallback != null) {
            mLoginOutCallbacks.add(loginOutCallback);
        }

        if (mIsLoginOutIng) {
            return;
        }
        mIsLoginOutIng = true;

        // Runs up to twice, from onPostExecute and from the 2-second delayed post, both on the
        // main thread. The mIsLoginOutIng check makes the later run do nothing.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!mIsLoginOutIng) {
                    return;
                }

                mHandler.removeMessages(MSG_LOGOUT);
                mIsLoginOutIng = false;

                //empty loginAlias and clientKey
                LoginUtils.saveLoginInfo(mContext, "", "", "", "","");
                LoginUtils.save(mContext, "authToken", "");
                clearSession();
                Intent broadcast = new Intent("com.norriria.login.ACTION_ACCOUNT_CHANGED");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
                broadcast = new Intent("com.norriria.login.ACTION_LOGIN_OUT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);

                // Waiting login callbacks get an empty Bundle, so a blocked loginSync returns and
                // auth reports failure.
                for (LoginCallBack cb : mLoginIngCallBackList) {
                    cb.callback(new Bundle());
                }
                mLoginIngCallBackList.clear();

                for (LoginOutCallback cb : mLoginOutCallbacks) {
                    cb.onLoginOut();
                }
                mLoginOutCallbacks.clear();

            }
        };

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Context context = mContext;
                try {
                    // Server errors are ignored. The finally block clears stored login info and
                    // the token whether or not the request succeeded.
                    if (!isNativeLogout) {
                        String clientKey = LoginUtils.get(context, "clientKey", "");
                        String loginAlias = LoginUtils.get(context, "loginAlias", "");
                        LogoutReq req = new LogoutReq();
                        req.clientKey = clientKey;
                        req.loginAlias = loginAlias;
                        new AccountLoginFacade().logout(req);
                    }
                } catch (Exception e) {
                } finally {
                    LoginUtils.saveLoginInfo(context, "", "", "", "","");
                    LoginUtils.save(context, "authToken", "");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                runnable.run();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Timeout so that logout finishes about 2 seconds later even if the server request is
        // still running.
        mHandler.postDelayed(runnable, 2000);    // delay handler
    }

    @Override
    public void onLoginPageClosed() {
        AccountLog.i("[LoginServiceImpl]onLoginPageClosed()");
        for (LoginCallBack cb : mLoginIngCallBackList) {
            cb.callback(new Bundle());
        }
        mLoginIngCallBackList.clear();
    }

    private void sendUserChangedBroadcastIfNeeded() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
            "com.norriria.login.ACTION_ACCOUNT_CHANGED"));
    }

    @Override
    public void auth(final Context context, final AuthCallback authCallback) {
        boolean isLogin = !TextUtils.isEmpty(getAccountService()
            .getAccountInfo().getSessionId());
        if (isLogin) {
            authCallback.onSuccess();
        } else {
            login(context, new LoginCallBack() {
                @Override
                public void callback(Bundle result) {
                    boolean isLogin = !TextUtils
                        .isEmpty(getAccountService()
                            .getAccountInfo().getSessionId());
                    if (isLogin) {
                        authCallback.onSuccess();
                    } else {
                        authCallback.onFailed();
                    }
                }
            });
        }

    }

    @Override
    public void clearSession() {
        LoginService service = (LoginService) ServiceManager
            .findServiceByInterface(LoginService.class.getName());
        AccountInfo accountInfo = service.getAccountInfo();
        accountInfo.setSessionId(null);
        service.setAccountInfo(accountInfo);
        CookieUtils.cleanLoginCookie(mContext);
        GestureLockStore.clearGestureLock(mContext, accountInfo.getRoleId());
    }

    @Override
    public void exit() {
        clearSession();
    }
    
    @Override
    public boolean isAutoLoginIngOnStart() {

        if (!LoginUtils.isPerson()) {
            return false;
        }

        Context applicationContext = mContext;
        String clientKey = LoginUtils.get(applicationContext, "clientKey", "");
        String loginAlias = LoginUtils.get(applicationContext, "loginAlias", "");
        if (TextUtils.isEmpty(clientKey) || TextUtils.isEmpty(loginAlias)) {
            return false;
        }
        return mIsStartLoginIng;
    }

    @Override
    public boolean hasAutoLoginMark() {
        if (LoginUtils.isPerson()) {
            Context applicationContext = mContext;
            String clientKey = LoginUtils.get(applicationContext, "clientKey", "");
            String loginAlias = LoginUtils.get(applicationContext, "loginAlias", "");
            if (!TextUtils.isEmpty(clientKey) && !TextUtils.isEmpty(loginAlias)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AccountInfo getAccountInfo() {
        AccountService accountService = (AccountService) ServiceManager
            .findServiceByInterface(AccountService.class.getName());
        return accountService.getAccountInfo();
    }

    @Override
    public AccountInfo setAccountInfo(AccountInfo accountInfo) {
        AccountService accountService = (AccountService) ServiceManager
            .findServiceByInterface(AccountService.class.getName());
        return accountService.setAccountInfo(accountInfo);
    }

    /**
     * One-shot bridge between callback-based login and loginSync. callback stores the Bundle and
     * then counts down the latch, so the waiting thread reads the new results.
     */
    private class SyncCallBack implements LoginCallBack {
        public Bundle results = new Bundle();

        CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void callback(Bundle mResult) {
            AccountLog.i("[SyncCallBack]同步登录回调结果:" + mResult.toString());
            results = mResult;
            AccountLog.i("[SyncCallBack]释放登录同步锁");
            latch.countDown();
        }
    }

}
