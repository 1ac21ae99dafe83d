/*
 * Keeps RPC calls behind a logged-in session. Before a call with no session ID it runs a
 * synchronous login; if that still leaves no session, it posts navigation to the home page and
 * aborts with RpcException code 11. When a call fails with code 2000, it clears the session, logs
 * in again and re-invokes the call by reflection. That retry happens only if the role ID is
 * unchanged or was empty; otherwise it goes home and throws code 11.
 */
package com.norriria.android.phone.common.interceptor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mrpc.core.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public class LoginInterceptor implements RpcInterceptor {
    private Context mContext;
    /**
     * Bound to the main looper, so goHome's navigation runs on the UI thread whatever thread the
     * RPC runs on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LoginInterceptor(Context context) {
        this.mContext = context;
        Class<Hack> c = Hack.class;
    }

    public boolean preHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz, Method targetMethod, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> contextMap) {
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (TextUtils.isEmpty(loginService.getAccountInfo().getSessionId())) {
            loginService.loginSync(this.mContext);
            return fail(loginService);
        }
        return true;
    }

    /**
     * Called after loginSync; rechecks the session ID because the login may return without one.
     */
    private boolean fail(LoginService loginService) {
        if (TextUtils.isEmpty(loginService.getAccountInfo().getSessionId())) {
            goHome();
            throw new RpcException(Integer.valueOf(11), this.mContext.getString(R.string.auto_login_failed));
        }
        return true;
    }

    public boolean postHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz, Method targetMethod, Object[] args, Annotation annotation) {
        return true;
    }

    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz, Method targetMethod, Object[] args, RpcException ex, Annotation annotation) {
        boolean callNext = true;
        if (ex.getCode() == 2000) {
            LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
            // The role ID is read before clearSession because the comparison below needs the
            // account from before the relogin; e.g. old "A" and new "A" retries, while old "A" and
            // new "B" goes home.
            String roleId = loginService.getAccountInfo().getRoleId();
            loginService.clearSession();
            loginService.loginSync(this.mContext);
            if (TextUtils.isEmpty(loginService.getAccountInfo().getSessionId())) {
                goHome();
                throw new RpcException(Integer.valueOf(11), this.mContext.getString(R.string.auto_login_failed));
            } else if (TextUtils.isEmpty(roleId) || TextUtils.equals(roleId, loginService.getAccountInfo().getRoleId())) {
                try {
                    // The retry's return value is stored into targetObject and callNext is set
                    // false; any reflection failure becomes RpcException code 9 carrying the
                    // exception text.
                    targetObject.set(targetMethod.invoke(proxy, args));
                    callNext = false;
                } catch (Exception e) {
                    throw new RpcException(Integer.valueOf(9), e + "");
                }
            } else {
                goHome();
                throw new RpcException(Integer.valueOf(11), this.mContext.getString(R.string.auto_login_failed));
            }
        }
        return callNext;
    }

    private void goHome() {
        this.mHandler.post(new Runnable() {
            {
                Class<Hack> c = Hack.class;
            }

            public void run() {
                Nav.from(LoginInterceptor.this.mContext).toUri(Uri.parse("mybank://home/index"));
            }
        });
    }
}
