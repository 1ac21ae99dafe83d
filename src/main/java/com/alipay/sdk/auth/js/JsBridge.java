/*
 * Bridges JSON calls from JavaScript to native Android actions and reports results back through
 * the IJsCallback given at construction. A raw JSON string is parsed into a CallInfo, checked, and
 * run on the main thread through callNative, which acts only on "toast". Failures become
 * "callback" CallInfo messages that carry the error's ordinal for the same clientId. The toast
 * path also answers later from a Timer once the requested duration has passed.
 */
package com.alipay.sdk.auth.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class JsBridge {
    private Context context;

    private IJsCallback callback;

    public JsBridge(Context context, IJsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void callJava(String jsonString) {
        String sdkClientId = null;
        try {
            JSONObject dataJson = new JSONObject(jsonString);
            sdkClientId = dataJson.getString("clientId");

            // Without a clientId there is nowhere to send a reply, so the call is dropped.
            if (TextUtils.isEmpty(sdkClientId)) {
                return;
            }

            Object param = dataJson.getJSONObject("param");
            JSONObject paramJson = param instanceof JSONObject ? (JSONObject) param : null;
            String func = dataJson.getString("func");
            String bundleName = dataJson.getString("bundleName");

            CallInfo callInfo = new CallInfo("call");
            callInfo.setBundleName(bundleName);
            callInfo.setFunc(func);
            callInfo.setParam(paramJson);
            callInfo.setClientId(sdkClientId);
            callJava(callInfo);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            // An error is reported only if clientId was read before the exception; otherwise the
            // failure is just logged.
            if (!TextUtils.isEmpty(sdkClientId)) {
                try {
                    onCallError(sdkClientId, CallInfo.CallError.RUNTIME_ERROR, true);
                } catch (JSONException e1) {
                    LogUtils.printExceptionStackTrace(e1);
                }
            }
        }
    }

    public void callJava(final CallInfo callInfo) {
        if (callInfo == null) {
            return;
        }

        // An empty func is rejected before any thread switch, with an immediate INVALID_PARAMETER
        // reply.
        if (TextUtils.isEmpty(callInfo.getFunc())) {
            onCallError(callInfo.getClientId(), CallInfo.CallError.INVALID_PARAMETER, true);
            return;
        }

        // The native work runs on the main thread because a Toast needs a Looper thread; any
        // result other than NONE_ERROR is sent back from there.
        runOnMain(new Runnable() {
            public void run() {
                CallInfo.CallError callError = callNative(callInfo);
                if (callError != CallInfo.CallError.NONE_ERROR) {
                    try {
                        onCallError(callInfo.getClientId(), callError, true);
                    } catch (JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        });
    }

    private void onCallError(String clientId, CallInfo.CallError error, boolean callJs) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }

        JSONObject params = new JSONObject();
        // JS receives the enum's ordinal, so reordering the CallError constants changes the
        // numbers it sees.
        params.put("error", error.ordinal());
        CallInfo callInfo = new CallInfo("callback");
        callInfo.setParam(params);
        callInfo.setClientId(clientId);

        // Every caller in this class passes true, so error replies go straight to the JS callback.
        if (callJs) {
            this.callback.callJS(callInfo);
        } else {
            callJava(callInfo);
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // If the current thread is the main one the runnable runs inline; otherwise it is queued
        // to the main looper and runs later.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private CallInfo.CallError callNative(CallInfo callInfo) {
        if (callInfo == null) {
            return CallInfo.CallError.NONE_ERROR;
        }

        // Functions other than "toast" do nothing and still return NONE_ERROR, so no error is sent
        // for them.
        String func = callInfo.getFunc();
        if ("toast".equals(func)) {
            toast(callInfo);
        }

        return CallInfo.CallError.NONE_ERROR;
    }

    private void toast(final CallInfo callInfo) {
        JSONObject paramJson = callInfo.getParam();

        final String content = paramJson.optString("content");
        final int duration = paramJson.optInt("duration");
        // Maps the millisecond request onto Toast's two lengths, 0 for LENGTH_SHORT and 1 for
        // LENGTH_LONG: 2000 gives a short toast and 3000 a long one.
        final int timerDuration = duration < 2500 ? 0 : 1;
        Toast.makeText(this.context, content, timerDuration).show();

        // The completion callback fires after duration milliseconds, with negative values clamped
        // to 0, and runs on the Timer's own thread rather than the main thread.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                t.cancel();
                JSONObject params = new JSONObject();
                try {
                    params.put("toastCallBack", "true");
                } catch (JSONException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
                CallInfo callInfo1 = new CallInfo("callback");
                callInfo1.setClientId(callInfo.getClientId());
                callInfo1.setParam(params);
                JsBridge.this.callback.callJS(callInfo1);
            }
        }, Math.max(0, duration));
    }
}
