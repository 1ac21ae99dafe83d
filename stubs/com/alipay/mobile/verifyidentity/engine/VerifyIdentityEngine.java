// Stand-in for the verify-identity SDK's engine (com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine; no registry serves it).
// The SDK runs server-chosen verification modules (password, SMS, face) with their own screens; none of them
// exists here. The stand-in takes each request, and answers its listener on the main thread with code "2002"
// (verification not available) unless exit() cancels it first ("1003"). It never reports success.
package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public class VerifyIdentityEngine {
    public static final String CODE_UNAVAILABLE = "2002";
    public static final String CODE_CANCEL = "1003";

    private static VerifyIdentityEngine sInstance;
    private static Runnable sRunning;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private VerifyIdentityEngine(Context context) {
        mContext = context.getApplicationContext();
        MicroModuleContext.getInstance().attachContext(mContext);
    }

    public static synchronized VerifyIdentityEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VerifyIdentityEngine(context);
        }
        return sInstance;
    }

    public void startVerifyByVerifyId(final String verifyId, final String token, final String bizName, Bundle params,
                                      final VIListenerByVerifyId listener) {
        post(new Answer() {
            @Override
            void answer(VerifyIdentityResult result) {
                if (listener != null) {
                    listener.onVerifyResult(verifyId, token, bizName, result);
                }
            }
        });
    }

    public void startVerifyByToken(final String token, final String bizName, Bundle params,
                                   final VerifyIdentityListener listener) {
        post(new Answer() {
            @Override
            void answer(VerifyIdentityResult result) {
                if (listener != null) {
                    listener.onVerifyResult(token, bizName, result);
                }
            }
        });
    }

    public void fastVerifyWithInitRequest(String logonId, String sceneId, String bizId, String requestData,
                                          Bundle params, VIListenerByVerifyId listener, String bizName) {
        startVerifyByVerifyId(null, null, bizName, params, listener);
    }

    public void fastVerifyWithModuleRequest(String verifyId, String token, String moduleName, String moduleData,
                                            String requestData, Bundle params, VIListenerByVerifyId listener,
                                            String bizName) {
        startVerifyByVerifyId(verifyId, token, bizName, params, listener);
    }

    /** The device facts the SDK sends to the server with a verification, as JSON text. */
    public String getBioInfo() {
        JSONObject info = new JSONObject();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        return info.toJSONString();
    }

    static void cancelRunning() {
        Runnable running;
        synchronized (VerifyIdentityEngine.class) {
            running = sRunning;
            sRunning = null;
        }
        if (running instanceof Answer) {
            Answer answer = (Answer) running;
            if (sInstance != null) {
                sInstance.mMainHandler.removeCallbacks(answer);
            }
            answer.answer(new VerifyIdentityResult(CODE_CANCEL, "cancelled", null));
        }
    }

    private void post(Answer answer) {
        synchronized (VerifyIdentityEngine.class) {
            sRunning = answer;
        }
        mMainHandler.post(answer);
    }

    private abstract static class Answer implements Runnable {
        @Override
        public void run() {
            synchronized (VerifyIdentityEngine.class) {
                if (sRunning == this) {
                    sRunning = null;
                }
            }
            answer(new VerifyIdentityResult(CODE_UNAVAILABLE, "identity verification is not available", null));
        }

        abstract void answer(VerifyIdentityResult result);
    }
}
