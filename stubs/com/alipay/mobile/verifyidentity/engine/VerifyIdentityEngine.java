// Stand-in for the verify-identity SDK's engine (com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine; no registry serves it).
// The SDK runs server-chosen verification modules (password, SMS, face) with their own screens; the stand-in runs each
// step on the app's own parts. startVerifyByVerifyId / startVerifyByToken ask the verify server through the app's
// RPC path (MICRpcService.dispatch, "alipay.mobile.ic.dispatch"; the injected RPC service, or with none the app's own
// RPC service, as MicroModuleContext gives it) which step the task (verifyId or token) needs:
// - "PAYMENT_PASSWORD": the app's six-number password pad (com.norriria.android.phone.common.ui.
//   SixNumberPasswordActivity, which talks by local broadcasts); each entered password goes with the task to the
//   server (data {"pwd"}; the SDK would encrypt it, the stand-in sends it as typed).
// - "SMS": the app's SMS verification page (SmsService.openSmsVerifyPage, SmsActivity / SmsVerifyFragment) with the
//   server's tip; its send button asks the server to send a code (data {"send": true}), its next button sends the
//   typed code (data {"smsCode"}).
// - "FACE": the app's q face service (FaceDetectService.auth); the picture token of the check goes to the server
//   (data {"token"}).
// The listener is answered once, on the main thread: "1000" when the server accepts; when it refuses but allows
// another try the pad or SMS page shows its message and waits; when it ends the task (finish), its finishCode and
// finishMessage (the open pad closes after the message: in front, the message shows in the app's alert on it, whose
// button closes it; behind another screen, it closes at once and the screen in front shows the message); "1003" when the
// user leaves the pad, the SMS page or the face check, or exit() cancels. Any other step, no RPC service, or a failed
// call: "2002" (verification not available).
package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobileic.biz.service.rpc.MICRpcService;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;
import com.norriria.android.phone.common.callback.sms.SmsPageCloseCallback;
import com.norriria.android.phone.common.callback.sms.SmsPageDriver;
import com.norriria.android.phone.common.initialize.ActivityLifecycleLoader;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.DialogHelper;

public class VerifyIdentityEngine {
    public static final String CODE_SUCCESS = "1000";
    public static final String CODE_UNAVAILABLE = "2002";
    public static final String CODE_CANCEL = "1003";
    public static final String MODULE_PASSWORD = "PAYMENT_PASSWORD";
    public static final String MODULE_SMS = "SMS";
    public static final String MODULE_FACE = "FACE";

    private static final String PAD = "com.norriria.android.phone.common.ui.SixNumberPasswordActivity";
    private static final String ACTION_CHECK = "com.norriria.android.phone.common.ui.action.SixNumberPassword.check";
    private static final String ACTION_CANCEL = "com.norriria.android.phone.common.ui.action.SixNumberPassword.cancel";
    private static final String ACTION_RESULT = "com.norriria.android.phone.common.ui.action.SixNumberPassword.result";

    private static VerifyIdentityEngine sInstance;
    private static Task sRunning;

    private Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** The engine runs with the application of the latest caller (the pad opens from it). */
    public static synchronized VerifyIdentityEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VerifyIdentityEngine();
        }
        sInstance.mContext = context.getApplicationContext();
        MicroModuleContext.getInstance().attachContext(sInstance.mContext);
        return sInstance;
    }

    public void startVerifyByVerifyId(final String verifyId, final String token, final String bizName, Bundle params,
                                      final VIListenerByVerifyId listener) {
        start(new Task(verifyId, token) {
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
        start(new Task(null, token) {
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
        Task running;
        synchronized (VerifyIdentityEngine.class) {
            running = sRunning;
        }
        if (running != null) {
            running.end(new VerifyIdentityResult(CODE_CANCEL, "已取消", null));
        }
    }

    private static VerifyIdentityResult unavailable(String message) {
        return new VerifyIdentityResult(CODE_UNAVAILABLE, message, null);
    }

    private void start(final Task task) {
        Task previous;
        synchronized (VerifyIdentityEngine.class) {
            previous = sRunning;
            sRunning = task;
        }
        if (previous != null) {
            previous.end(new VerifyIdentityResult(CODE_CANCEL, "已取消", null));
        }
        IRpcService rpc = MicroModuleContext.getInstance().getRpcService();
        task.service = rpc == null ? null : rpc.getRpcProxy(MICRpcService.class);
        if (task.service == null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.end(unavailable("身份验证暂不可用"));
                }
            });
            return;
        }
        task.dispatch(null, null);
    }

    /** One running verification: asks the server, hears the pad, answers its listener once (on the main thread). */
    private abstract class Task extends BroadcastReceiver {
        final String verifyId;
        final String token;
        MICRpcService service;
        boolean padOpen;
        SmsService smsPage;
        DialogHelper smsDialog;
        boolean ended;
        boolean checking;
        /** The pad this task opened, once it is created (whatever screen is in front later). */
        Activity pad;
        final Application.ActivityLifecycleCallbacks padWatch = new PadWatch() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (pad == null && PAD.equals(activity.getClass().getName())) {
                    pad = activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == pad) {
                    pad = null;
                }
            }
        };

        Task(String verifyId, String token) {
            this.verifyId = verifyId;
            this.token = token;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CANCEL.equals(intent.getAction())) {
                end(new VerifyIdentityResult(CODE_CANCEL, "已取消", null));
            } else if (ACTION_CHECK.equals(intent.getAction()) && !checking) {
                checking = true;
                JSONObject data = new JSONObject();
                data.put("pwd", intent.getStringExtra("password"));
                dispatch(MODULE_PASSWORD, data.toJSONString());
            }
        }

        /** One dispatch call off the main thread; module null asks for the task's next step. */
        void dispatch(final String module, final String data) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MICRpcResponse response = null;
                    String error = null;
                    try {
                        MICRpcRequest request = new MICRpcRequest();
                        request.verifyId = verifyId;
                        request.token = token;
                        request.module = module;
                        request.data = data;
                        response = service.dispatch(request);
                    } catch (RuntimeException e) {
                        error = "网络异常，请稍后再试";
                    }
                    final MICRpcResponse r = response;
                    final String networkError = r == null && error == null ? "网络异常，请稍后再试" : error;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checking = false;
                            if (!ended) {
                                onResponse(r, networkError);
                            }
                        }
                    });
                }
            }, "verify-identity").start();
        }

        private void onResponse(MICRpcResponse r, String networkError) {
            if (r != null && r.verifySuccess) {
                padResult(true, null, null);
                end(new VerifyIdentityResult(CODE_SUCCESS, r.verifyMessage, r.bizResponseData));
            } else if (r != null && r.finish) {
                closePadAfter(r.finishMessage);
                end(new VerifyIdentityResult(r.finishCode, r.finishMessage, r.bizResponseData));
            } else if (padOpen) {
                // a refused password (or a failed call) while the pad is open: it shows why and waits for another try
                padResult(false, r == null ? networkError : r.verifyMessage, null);
            } else if (smsPage != null) {
                // a sent code or a refused one (or a failed call) while the SMS page is open: it shows why and waits
                if (smsDialog != null) {
                    smsDialog.toast(r == null ? networkError : r.verifyMessage, Toast.LENGTH_SHORT);
                }
            } else if (r != null && MODULE_PASSWORD.equals(r.nextStep)) {
                openPad();
            } else if (r != null && MODULE_SMS.equals(r.nextStep) && openSmsPage(r.verifyMessage)) {
                return;
            } else if (r != null && MODULE_FACE.equals(r.nextStep) && checkFace()) {
                return;
            } else {
                end(unavailable(r == null ? networkError : "身份验证暂不可用"));
            }
        }

        private void openPad() {
            IntentFilter filter = new IntentFilter(ACTION_CHECK);
            filter.addAction(ACTION_CANCEL);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(this, filter);
            padOpen = true;
            if (mContext instanceof Application) {
                ((Application) mContext).registerActivityLifecycleCallbacks(padWatch);
            }
            Intent pad = new Intent().setClassName(mContext, PAD);
            pad.putExtra("title", "请输入交易密码");
            pad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(pad);
        }

        /** Opens the app's SMS verification page; false when the app has no SMS service. */
        private boolean openSmsPage(String tip) {
            final SmsService service = (SmsService) ServiceManager.findServiceByInterface(SmsService.class.getName());
            if (service == null) {
                return false;
            }
            smsPage = service;
            Bundle params = new Bundle();
            params.putString("fullTipText", tip);
            params.putBoolean("sendOnStart", true);
            service.openSmsVerifyPage(params, new SmsPageDriver() {
                @Override
                public void sendSmsCode(DialogHelper dialogHelper, String phoneNumber) {
                    smsDialog = dialogHelper;
                    JSONObject data = new JSONObject();
                    data.put("send", true);
                    dispatch(MODULE_SMS, data.toJSONString());
                }

                @Override
                public void doVerifySms(DialogHelper dialogHelper, String phoneNumber, String smsCode) {
                    smsDialog = dialogHelper;
                    JSONObject data = new JSONObject();
                    data.put("smsCode", smsCode);
                    dispatch(MODULE_SMS, data.toJSONString());
                }
            });
            service.setSmsPageCloseCallback(new SmsPageCloseCallback() {
                @Override
                public void onClose() {
                    smsPage = null;
                    end(new VerifyIdentityResult(CODE_CANCEL, "已取消", null));
                }
            });
            return true;
        }

        /** Runs the app's face check; its picture token goes to the server. False when the app has no face service. */
        private boolean checkFace() {
            FaceDetectService service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
            if (service == null) {
                return false;
            }
            AntDetectParameter parameter = new AntDetectParameter();
            parameter.setAction(65536);
            parameter.setAutoClose(true);
            parameter.setApdid(APSecuritySdk.getInstance(mContext).getTokenResult().apdid);
            service.auth(parameter, new AntDetectCallback() {
                @Override
                public void onResult(AntDetectResponse response) {
                    if (!response.isSuccess() && response.getResult() == 0) {
                        end(new VerifyIdentityResult(CODE_CANCEL, "已取消", null));
                        return;
                    }
                    JSONObject data = new JSONObject();
                    data.put("token", response.isSuccess() ? response.getToken() : null);
                    data.put("result", response.getResult());
                    dispatch(MODULE_FACE, data.toJSONString());
                }
            });
            return true;
        }

        private void padResult(boolean success, String error, String positiveText) {
            if (!padOpen) {
                return;
            }
            Intent intent = new Intent(ACTION_RESULT);
            intent.putExtra("success", success);
            intent.putExtra("error", error);
            intent.putExtra("positiveText", positiveText);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        /**
         * The task is over: the pad closes after the server's message. The pad in front shows it in the app's alert,
         * whose button closes the pad; a pad behind another screen closes at once, and the screen in front shows it.
         */
        private void closePadAfter(String message) {
            final Activity shown = pad;
            if (!padOpen || shown == null || shown.isFinishing()) {
                return;
            }
            Activity top = ActivityLifecycleLoader.getTopActivity();
            if (top == shown) {
                new DialogHelper(shown).alert(null, message, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shown.finish();
                    }
                }, null, null);
                return;
            }
            if (top != null && !top.isFinishing()) {
                new DialogHelper(top).alert(null, message, "确定", null, null, null);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
            shown.finish();
        }

        void end(VerifyIdentityResult result) {
            synchronized (VerifyIdentityEngine.class) {
                if (ended) {
                    return;
                }
                ended = true;
                if (sRunning == this) {
                    sRunning = null;
                }
            }
            if (padOpen) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
                if (mContext instanceof Application) {
                    ((Application) mContext).unregisterActivityLifecycleCallbacks(padWatch);
                }
            }
            if (smsPage != null) {
                smsPage.setSmsPageCloseCallback(null);
                smsPage.closeSmsVerifyPage();
                smsPage = null;
            }
            answer(result);
        }

        abstract void answer(VerifyIdentityResult result);
    }

    /** Lifecycle callbacks that hear nothing unless overridden. */
    private static class PadWatch implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
