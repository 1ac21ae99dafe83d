/*
 * Runs gateway RPC requests for a MYBankBridgeContext and returns each outcome to it. sendRequest
 * parses the JSON parameters on a pooled worker, calls requestData through the factory's
 * MYBankRpcInvoker, and posts a MYBankRpcResult to a main-looper Handler that passes it to
 * sendBridgeResult. The bridge is registered as the invoker's listener, so every call runs its
 * pre, post and exception hooks, and the exception hook can log in and repeat requestData through
 * reflection. requestAutoAlipay trades the static user id and the current session id for cookies
 * written to a configured gateway URL.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alipay.fc.custprod.biz.service.gw.api.auth.AuthRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.AlipayTrustLoginBySesssionReq;
import com.alipay.fc.custprod.biz.service.gw.result.auth.TrustLoginAlipayResult;
import com.alipay.fc.custprod.service.info.LoginCookie;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.rome.syncservice.util.AppContextHelper;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.interceptor.LoginInterceptor;
import com.norriria.android.phone.common.performance.Profiler;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.AlipayRpcService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MYBankRpcBridge implements MYBankRpcListener {
    private static final String TAG = "MYBankRpcBridge";
    private static final int NOTIFY_RESULT = 500;
    /**
     * Static cached pool shared by all bridges; work is submitted here because the invoker refuses
     * to run on the main thread.
     */
    private static ExecutorService scheduledExecutorService = Executors
            .newCachedThreadPool();
    /**
     * Handed to the login handlers so they can repeat requestData after logging in; if the lookup
     * fails it stays null and onException returns false.
     */
    private Method mRequestDataMethod;
    private MYBankRpcFactory mFactory;
    private LoginInterceptor mLoginInterceptor;
    private CookieManager mCookieManager;
    private String mAlipayGw;
    private boolean mIsAlipay = false;
    private Handler mHandler = new JsPluginHandler();
    /**
     * Static, so every bridge instance shares one user id.
     */
    private static String s_alipayUid = null;

    public MYBankRpcBridge(Context context) {
        this(context, false);
    }

    /**
     * isAlipay picks which service supplies the transport config and whether code 2000 failures
     * try requestAutoAlipay; if that service is not found, the config stays unset.
     */
    public MYBankRpcBridge(Context context, boolean isAlipay) {
        mLoginInterceptor = new LoginInterceptor(context);
        mFactory = new MYBankRpcFactory(
                context);
        mIsAlipay = isAlipay;
        if (isAlipay) {
            AlipayRpcService alipayRpcService = (AlipayRpcService) ServiceManager
                    .findServiceByInterface(AlipayRpcService.class.getName());
            if (alipayRpcService != null) {
                mFactory.setConfig(alipayRpcService.getConfig());
            }
        } else {
            RpcService rpcService = (RpcService) ServiceManager
                    .findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                mFactory.setConfig(rpcService.getConfig());
            }
        }
        // This registration is what routes each invoke through the hooks below.
        mFactory.addRpcListener(this);
        Class<?>[] typeParam = { MYBankServerParam.class };
        try {
            // Found by name and parameter type, so renaming requestData or changing its parameter
            // type leaves mRequestDataMethod null.
            mRequestDataMethod = MYBankRpcBridge.class.getMethod(
                    "requestData", typeParam);
        } catch (Exception e) {
            ContainerLog.i(TAG + " getMethod:" + e);
        }
    }

    /**
     * Starts profiling, then for login-checked calls asks the LoginInterceptor with a synthetic
     * CheckLogin annotation and null for everything else; a false return makes the invoker throw
     * code 9 before any request is sent.
     */
    @Override
    public boolean onPreExecute(MYBankServerParam param) {
        Profiler.enter(param.getOperationType());
        if (!param.isCheckLogin()) {
            return true;
        }
        Annotation annotation = new Annotation() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return CheckLogin.class;
            }
        };
        return mLoginInterceptor.preHandle(null, null,
                null,
                null, null, null, annotation, null);
    }

    @Override
    public boolean onPostExecute(MYBankServerParam param, ThreadLocal<Object> returnValue) {
        // Receives the String body: one like {"success":false} is profiled together with the
        // response and request data, while anything else, including null or non-JSON text, gets a
        // plain release; the result is always true.
        Object result = returnValue.get();
        if (null != result) {
            try {
                String json = (String) result;
                JSONObject jsonResult = new JSONObject(json);
                if (jsonResult.has("success")) {
                    if (!jsonResult.getBoolean("success")) {
                        Profiler.release(param.getOperationType(), ((String) result), param.getRequestData());
                        return true;
                    }
                }
            } catch (Exception e) {
                ContainerLog.d(TAG + " onPostExecute Exception:" + e);
            }
        }
        Profiler.release(param.getOperationType());
        return true;
    }

    public static void setAlipayUid(String alipayUid) {
        s_alipayUid = alipayUid;
    }

    public static String getAlipayUid() {
        return s_alipayUid;
    }

    /**
     * Only code 2000 is handled; other codes return true so the invoker rethrows. For 2000 it runs
     * requestAutoAlipay with no bridge context; on success it re-invokes mth, stores that result
     * in returnValue and returns false so the original exception is swallowed. A failed
     * re-invocation throws code 9 and a failed auto-login throws code 11, and both propagate out
     * of invoke.
     */
    public boolean alipayExceptionHandle(Object target, ThreadLocal<Object> returnValue, byte[] serverReturnContent,
                                         Class<?> optClass, Method mth, Object[] args, RpcException e, Annotation annotation) {
        if (e.getCode() == 2000) {
            MYBankRpcResult result = requestAutoAlipay(null, getAlipayUid());
            if (result != null && result.isSuccess()) {
                try {
                    // When called from onException this re-enters requestData on the same thread,
                    // so the nested invoke resets and refills the same thread-local.
                    Object invokeResult = mth.invoke(target, args);
                    returnValue.set(invokeResult);
                    return false;
                } catch (Exception e1) {
                    throw new RpcException(Integer.valueOf(9), "" + e1);
                }
            }
            throw new RpcException(Integer.valueOf(11), AppContextHelper.mContext.getString(R.string.auto_login_failed));
        }
        return true;
    }


    @Override
    public boolean onException(MYBankServerParam param,
                               ThreadLocal<Object> returnValue, RpcException e) {
        if (mRequestDataMethod == null) {
            return false;
        }
        Profiler.release(param.getOperationType(), "" + e.getCode(), null);
        // Calls without checkLogin are not retried; true means rethrow.
        if (!param.isCheckLogin()) {
            return true;
        }
        Object[] args = { param };
        // Both handlers get this bridge and requestData so they can repeat the call.
        if (mIsAlipay && e.getCode() == 2000) {
            return alipayExceptionHandle(this, returnValue, null,
                    null, mRequestDataMethod, args, e, null);
        }
        ContainerLog.d(TAG + " onException begin try login:" + param.getOperationType());
        boolean result = mLoginInterceptor.exceptionHandle(this, returnValue, null,
                null, mRequestDataMethod, args, e, null);
        ContainerLog.d(TAG + " onException end try login:" + result);
        return result;
    }

    /**
     * Copies only the keys present onto a fresh param, leaving the rest at their defaults;
     * malformed JSON or a wrongly typed value becomes RpcException code 0.
     */
    private MYBankServerParam parseParams(String params) {
        MYBankServerParam param = new MYBankServerParam();
        try {
            JSONObject jsonParam = new JSONObject(params);
            if (jsonParam.has("gateway")) {
                param.setGwUrl(jsonParam.getString("gateway"));
            }
            if (jsonParam.has("checkLogin")) {
                param.setCheckLogin(jsonParam.getBoolean("checkLogin"));
            }
            if (jsonParam.has("compress")) {
                param.setGzip(jsonParam.getBoolean("compress"));
            }
            if (jsonParam.has("operationType")) {
                param.setOperationType(jsonParam.getString("operationType"));
            }
            if (jsonParam.has("requestData")) {
                param.setRequestData(jsonParam.getString("requestData"));
            }
        } catch (JSONException e) {
            throw new RpcException(Integer.valueOf(0), "" + e);
        }

        return param;
    }

    /**
     * Returns at once; parsing and the request run on the pool, and the outcome is posted to the
     * main thread, as data key result on success or as error, msg and operationType on failure.
     */
    public void sendRequest(final MYBankBridgeContext context, final String params) {
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                ContainerLog.i("requestData thread id:" + Thread.currentThread().getId());
                // Kept as an empty param so dispatchFailure has something to read if parseParams
                // throws.
                MYBankServerParam serverParams = new MYBankServerParam();
                MYBankRpcResult result = new MYBankRpcResult(context);
                try {
                    serverParams = parseParams(params);
                    String resultData = requestData(serverParams);
                    result.addData("result", resultData);
                    result.setSuccess(true);
                    Log.i(TAG, TAG + " success:" + serverParams.getOperationType());
                    dispatchToMainThread(result);
                } catch (RpcException e) {
                    dispatchFailure(result, "" + e.getCode(), e.getMsg(), serverParams);
                } catch (RuntimeException e) {
                    dispatchFailure(result, "9", "" + e, serverParams);
                }
            }
        });
    }

    private void dispatchFailure(MYBankRpcResult result, String error, String msg, MYBankServerParam serverParams) {
        result.setSuccess(false);
        result.addData("error", error);
        result.addData("msg", msg);
        result.addData("operationType", serverParams.getOperationType());
        Log.i(TAG, TAG + " fail:" + serverParams.getOperationType());
        dispatchToMainThread(result);
    }

    /**
     * Public because the login handlers call it again through mRequestDataMethod. A null param
     * fails with code 0; otherwise it returns the response body, or whatever a listener left in
     * the thread-local result after swallowing an exception.
     */
    public String requestData(MYBankServerParam params) {
        if (params == null) {
            throw new RpcException(Integer.valueOf(0), "param is null");
        }
        ContainerLog.d(TAG + " requestData:" + params.getOperationType());
        MYBankRpcInvoker invoker = mFactory.getRpcInvoker();
        return (String) invoker.invoke(params, params.getOperationType(),
                false, String.class, params.getRequestData());
    }

    private void dispatchToMainThread(MYBankRpcResult result) {
        mHandler.obtainMessage(NOTIFY_RESULT, result).sendToTarget();
    }

    /**
     * A null result, or a result without a bridge context, is dropped.
     */
    public static void doCallback(MYBankRpcResult result) {
        if (result != null && result.getBridgeContext() != null) {
            result.getBridgeContext().sendBridgeResult(result.getResult());
        }
    }

    public void sendAutoAlipay(final MYBankBridgeContext context) {
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                MYBankRpcResult result = requestAutoAlipay(context, getAlipayUid());
                dispatchToMainThread(result);
            }
        });
    }

    /**
     * Each failure uses error "12": an empty userId, an empty session id, a response rejected by
     * isValidResponse (its non-empty resultCode, resultView and resultDesc are copied) or any
     * exception. Only a valid response writes cookies and sets success.
     */
    public MYBankRpcResult requestAutoAlipay(MYBankBridgeContext context, String userId) {
        String error = "12";
        ContainerLog.d(TAG + " requestAutoAlipay begin");
        MYBankRpcResult result = new MYBankRpcResult(context);
        try {
            if (StringUtils.isEmpty(userId)) {
                result.setSuccess(false);
                result.addData("error", error);
            } else {
                LoginService loginService = (LoginService) ServiceManager
                        .findServiceByInterface(LoginService.class.getName());
                String sessionId = loginService.getAccountInfo().getSessionId();
                if (StringUtils.isEmpty(sessionId)) {
                    result.setSuccess(false);
                    result.addData("error", error);
                } else {

                    RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
                    AuthRpcManager authService = rpcService.getOldSdkRpcProxy(AuthRpcManager.class);

                    AlipayTrustLoginBySesssionReq request = new AlipayTrustLoginBySesssionReq();
                    request.setAlipayUserId(userId);
                    request.setSessionId(sessionId);
                    TrustLoginAlipayResult trustLoginAlipayResult = authService.trustAlipayLogin(request);
                    if (!isValidResponse(trustLoginAlipayResult)) {
                        ContainerLog.d("setAlipayCookie  bad result：");
                        com.alibaba.fastjson.JSONObject res = new com.alibaba.fastjson.JSONObject();
                        result.addData("error", error);
                        if (trustLoginAlipayResult != null) {
                            if (StringUtils.isNotEmpty(trustLoginAlipayResult.resultCode)) {
                                result.addData("resultCode", trustLoginAlipayResult.resultCode);
                            }
                            if (StringUtils.isNotEmpty(trustLoginAlipayResult.resultView)) {
                                result.addData("resultView", trustLoginAlipayResult.resultView);
                            }
                            if (StringUtils.isNotEmpty(trustLoginAlipayResult.resultDesc)) {
                                result.addData("resultDesc", trustLoginAlipayResult.resultDesc);
                            }
                        }
                    } else {
                        ContainerLog.d("setAlipayCookie  good result");
                        setAlipayCookie(trustLoginAlipayResult.cookieList);
                        result.setSuccess(true);
                    }
                }
            }
        } catch (Exception e) {
            result.setSuccess(false);
            result.addData("error", error);
        }
        return result;
    }

    /**
     * Needs a non-null response flagged success with at least one cookie.
     */
    private boolean isValidResponse(TrustLoginAlipayResult response) {
        return null != response && response.success && response.cookieList != null && response.cookieList.size() != 0;
    }

    private void setAlipayCookie(List<LoginCookie> cookies) {
        // Read from DefaultConfig on first use and cached; it is re-read only while still empty.
        if (StringUtils.isEmpty(mAlipayGw)) {
            mAlipayGw = DefaultConfig.getConfig(H5Environment
                            .getContext(),
                    "alipay_gateway_url");
        }
        if (cookies.size() > 0) {
            for (LoginCookie cookie : cookies) {
                ContainerLog.d("setAlipayCookie  go：" + cookie.domain);
                if ((null != cookie.domain)) {
                    // For name a, value b, domain d and secure true this builds "a=b; domain=d;
                    // Secure"; cookies with no domain are skipped.
                    String value = cookie.name + "=" + cookie.value
                            + "; domain=" + cookie.domain
                            + (cookie.secure ? "; Secure" : "");
                    getCookieManager().setCookie(mAlipayGw,
                            value);
                    // CookieSyncManager.getInstance throws IllegalStateException unless
                    // createInstance ran earlier; here that ends in error "12".
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    private CookieManager getCookieManager() {
        if (mCookieManager != null) {
            return mCookieManager;
        }
        mCookieManager = CookieManager.getInstance();
        return mCookieManager;
    }

    /**
     * Static, so it keeps no bridge alive; bound to the main looper, it forwards only
     * NOTIFY_RESULT messages carrying a MYBankRpcResult to doCallback.
     */
    static class JsPluginHandler extends Handler {
        public JsPluginHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_RESULT:
                    if (msg.obj instanceof MYBankRpcResult) {
                        doCallback((MYBankRpcResult) msg.obj);
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
