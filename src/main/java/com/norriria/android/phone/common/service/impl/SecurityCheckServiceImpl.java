/*
 * Runs a multi-step secondary check against a remote validation RPC keyed by a token. It first
 * asks the server which check it wants, then opens an SMS page, a trade-password input or face
 * detection, submits what the user enters, and asks again until the server reports the flow
 * finished. Every request goes through doInBackSecurityStrategy, which builds the request on a
 * background thread and passes the response to onRequestFinished on the main thread, which
 * dispatches on the shared mRequestCode to a per-step handler. The caller's callback lives in
 * mCallback and is cleared right after checkFinish, so once one branch has reported, later
 * branches stay silent until checkSecurity stores a new callback; mSmsService keeps the open SMS
 * page between steps.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.identifycore.biz.service.rpc.FcidentifyValidateRpcService;
import com.alipay.fc.identifycore.core.model.rpc.FciRpcRequest;
import com.alipay.fc.identifycore.core.model.rpc.FciRpcResponse;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.callback.sms.SmsPageCloseCallback;
import com.norriria.android.phone.common.callback.sms.SmsPageDriver;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与“服务化”相关的二次校验逻辑实现类
 * @see com.norriria.android.phone.common.service.api.SecurityCheckService
 * @ClassName: SecurityCheckServiceImpl
 */
public class SecurityCheckServiceImpl extends SecurityCheckService {

    private final static Logger LOG = LoggerFactory.getInstance("SecurityCheckService");

    /**
     * Request types passed to doInBackSecurityStrategy and recorded in mRequestCode;
     * VERIFY_FACE_FAIL_CALLBACK is recorded as VERIFY_FACE, so onRequestFinished routes both face
     * types to verifyFaceFinish.
     */
    private final static int QUERY_SECURITY_STRATEGY = 1;
    private final static int SEND_SMS                = 2;
    private final static int RESEND_SMS              = 3;

    private final static int VERIFY_SMS              = 4;
    private final static int VERIFY_PWD              = 5;
    private final static int VERIFY_FACE             = 6;

    private final static int VERIFY_FACE_FAIL_CALLBACK = 7;

    /**
     * Scene value handed to the face detection parameters in startFaceActivity.
     */
    private final static int SECURITY_CHECK_FACE_AUTH_SCENE = 2001;

    /**
     * Shared by every request on this instance: doInBackground writes it and onPostExecute reads
     * it, so the last write before onPostExecute decides the dispatch; 0 after an RPC exception
     * routes to the default network-error branch.
     */
    private int                 mRequestCode = 0;
    /**
     * Bound to the main looper so verifyPwdFinish can defer its follow-up to a later pass of the
     * main loop.
     */
    private Handler             mHandler     = new Handler(Looper.getMainLooper());

    private FaceDetectService        mFaceAuthService;
    private SecurityCheckCallback    mCallback;

    private SmsService               mSmsService;

    /**
     * 构造方法
     * @param context
     */
    public SecurityCheckServiceImpl(Context context) {
        super(context);
    }

    /**
     * @param helper 用于各类弹出框（alert、toast）、loading
     * @param context  用于打开各类页面、Intent所需要用到的（注意：如果在Activity的context后续又会被销毁的话可能会有问题）
     * @param bundle 用于二次校验的一些入口参数，目前有两个key tokenId 和 action
     * @param callback  传入二次校验的回调
     */
    @Override
    public void checkSecurity(DialogHelper helper, Context context, Bundle bundle, SecurityCheckCallback callback) {

        // With no bundle nothing is stored, so the callback is never invoked.
        if (bundle == null) {
            return;
        }

        // The callback is stored before the token check, so an empty tokenId sends no request and
        // the callback is never called.
        this.mCallback = callback;
        String tokenId = bundle.getString("tokenId");
        String action = bundle.getString("action");
        if (!StringUtils.isEmpty(tokenId)) {
            doInBackSecurityStrategy(helper, context,tokenId, QUERY_SECURITY_STRATEGY, null, action);
        }

    }



    /**
     * 异步请求二次校验服务，并按请求类型处理返回结果
     * @param tokenId
     * @param type
     */
    private void doInBackSecurityStrategy(final DialogHelper dialogHelper, final Context context, final String tokenId, final int type,
                                          final String input, final String action) {
        // Send, resend and password verification run without the progress dialog; every other type
        // shows it here, and it is dismissed either in onPostExecute or, for the SMS and face
        // verify types, by their finish handlers.
        if (type != SEND_SMS && type != RESEND_SMS && type != VERIFY_PWD) {
            dialogHelper.showProgressDialog("");
        }
        new AsyncTask<Void,Void,FciRpcResponse>(){

            @Override protected FciRpcResponse doInBackground(Void... params) {
                FciRpcRequest req = new FciRpcRequest();
                req.tokenId = tokenId;

                // Maps the request type to an operation code, plus a validateType and JSON data
                // for the verify types; an unknown type leaves mRequestCode at 0, which later
                // reports a network error.
                switch (type) {
                    case QUERY_SECURITY_STRATEGY:
                        mRequestCode = QUERY_SECURITY_STRATEGY;
                        req.operationTypeCode = "00";//查询组件状态
                        break;
                    case SEND_SMS:
                        mRequestCode = SEND_SMS;
                        req.operationTypeCode = "01";//发送方法
                        break;
                    case RESEND_SMS:
                        mRequestCode = RESEND_SMS;
                        req.operationTypeCode = "01";//发送方法
                        break;
                    // All verify types share operation code "02"; the validateType and the
                    // matching key in the data JSON tell the server which check the input is for.
                    case VERIFY_SMS:
                        mRequestCode = VERIFY_SMS;
                        req.operationTypeCode = "02";
                        req.validateType = "mobile";
                        req.data = "{\"mobile\":{\"mobile\":\"" + input + "\"}}";
                        break;
                    case VERIFY_PWD:
                        mRequestCode = VERIFY_PWD;
                        req.operationTypeCode = "02";
                        req.validateType = "trade_password";
                        req.data = "{\"trade_password\":{\"trade_password\":\"" + input + "\"}}";
                        break;
                    case VERIFY_FACE:
                        mRequestCode = VERIFY_FACE;
                        req.operationTypeCode = "02";
                        req.validateType = "face_recognition";
                        req.data = "{\"face_recognition\":{\"face_recognition_token\":\"" + input + "\"}}";
                        break;
                    case VERIFY_FACE_FAIL_CALLBACK:
                        // Recorded as VERIFY_FACE so the response follows the same handling as a
                        // normal face token.
                        mRequestCode = VERIFY_FACE;
                        req.operationTypeCode = "02";
                        req.validateType = "face_fail_callback";
                        req.data = "{\"face_fail_callback\":{\"face_recognition_token\":\"" + input + "\"}}";
                        break;
                    default:
                        mRequestCode = 0;
                        break;
                }
                FcidentifyValidateRpcService validateRpc = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(FcidentifyValidateRpcService.class);
                try {
                    return validateRpc.validateProcess(req);
                } catch (RpcException e) {
                    // Setting mRequestCode to 0 makes onPostExecute route the null result to the
                    // default branch of onRequestFinished, which reports code 4; the error toast
                    // appears only while a callback is still pending.
                    dialogHelper.dismissProgressDialog();
                    mRequestCode = 0;
                    if (mCallback != null) {
                        dialogHelper.toast("安全服务化出错："+e.getMessage(), Toast.LENGTH_SHORT);
                    }
                    return null;
                }

            }

            @Override protected void onPostExecute(FciRpcResponse response) {
                // VERIFY_SMS, VERIFY_PWD and VERIFY_FACE keep the dialog up here because their
                // finish handlers decide when to dismiss it; VERIFY_FACE_FAIL_CALLBACK, being type
                // 7, is dismissed here.
                if (type != VERIFY_SMS && type != VERIFY_PWD && type != VERIFY_FACE) {
                    dialogHelper.dismissProgressDialog();
                }
                // Passes mRequestCode, not type, so an RPC failure reaches the default branch.
                onRequestFinished(dialogHelper, context, mRequestCode, tokenId, response, action);
            }
        }.execute();
    }

    /**
     * Dispatches a finished request to its step handler; send results only show a toast and leave
     * the SMS page open for another try.
     */
    private void onRequestFinished(DialogHelper dialogHelper, Context context, int requestCode, String tokenId, FciRpcResponse response, String action) {
        switch (requestCode) {
            case QUERY_SECURITY_STRATEGY:
                queryStrategyFinish(dialogHelper, context, tokenId, response, action);
                break;
            case RESEND_SMS:
            case SEND_SMS:
                // A refused send shows the server's resultView, or a fixed message when that is
                // null; a successful send shows a sent notice; neither touches mCallback.
                if (response != null && !response.success) {
                    dialogHelper.toast(response.resultView == null ? "发送手机验证码失败" : response.resultView, Toast.LENGTH_SHORT);
                    return;
                } else if (response.success) {
                    dialogHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case VERIFY_SMS:
                verifySmsFinish(dialogHelper,context, tokenId, response, action);
                return;
            case VERIFY_PWD:
                verifyPwdFinish(dialogHelper, context, tokenId, response, action);
                return;
            case VERIFY_FACE:
            case VERIFY_FACE_FAIL_CALLBACK:
                verifyFaceFinish(dialogHelper, context, tokenId, response, action);
                return;
             // Reached when the RPC threw (code 0); reports code 4 and drops the callback.
             default:
                if (mCallback != null) {
                    mCallback.checkFinish(4, "network error");
                    mCallback = null;
                    return;
                }
                break;
        }
    }

    // 查询组件信息返回
    private void queryStrategyFinish(DialogHelper dialogHelper, final Context context, final String tokenId, FciRpcResponse response, String action) {
        // Handles the strategy query: finish means no check is left and the flow succeeds;
        // otherwise validateType names the next check to run.
        if (response != null && response.success) {
            if (response.finish) {
                dialogHelper.dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.checkFinish(0, "success");
                    mCallback = null;
                    return;
                }
            } else {
                String type = response.validateType;
                String showContent = response.showContent;
                // showContent must be a JSON object; its mobileNo goes into the SMS page tip, and
                // a missing key gives an empty string, so the tip simply lacks the number.
                if ("mobile".equalsIgnoreCase(type)) {
                    if (!StringUtils.isEmpty(showContent)) {
                        try {
                            JSONObject res = new JSONObject(showContent);
                            String phoneNumber = res.optString("mobileNo");
                            startSMSActivity(context, "请输入手机" + phoneNumber + "收到的验证码", tokenId);
                            return;
                        } catch (JSONException e) {
                            LOG.w("获取安全策略异常" + FciRpcResponse.class.getSimpleName() + " res.showContent:" + showContent);
                            // Unparsable showContent ends the flow with code -1.
                            dialogHelper.toast("无法获取安全验证信息", Toast.LENGTH_SHORT);
                            if (mCallback != null) {
                                mCallback.checkFinish(-1, "json error");
                                mCallback = null;
                                return;
                            }
                        }

                    } else {
                        dialogHelper.toast("无法获取安全验证信息", Toast.LENGTH_SHORT);
                        if (mCallback != null) {
                            mCallback.checkFinish(-1, "validate type not returned");
                            mCallback = null;
                            return;
                        }
                    }
                } else if ("trade_password".equalsIgnoreCase(type)) {
                    //说明需要校验 交易密码
                    if (mSmsService != null) {
                        // The close callback is cleared first so that closing the SMS page does
                        // not report a user cancel (code 5) for this step change.
                        mSmsService.setSmsPageCloseCallback(null);
                        mSmsService.closeSmsVerifyPage();
                    }
                    startPswCodeActivity(dialogHelper,context, tokenId, action);
                    return;
                } else if ("face_recognition".equalsIgnoreCase(type) || "face_fail_callback".equalsIgnoreCase(type)) {
                    //说明需要校验 刷脸
                    if (mSmsService != null) {
                        mSmsService.setSmsPageCloseCallback(null);
                        mSmsService.closeSmsVerifyPage();
                    }
                    // The request code chosen here decides whether the face token is later sent as
                    // face_recognition or as face_fail_callback.
                    startFaceActivity(dialogHelper, context, tokenId, "face_recognition".equalsIgnoreCase(type) ? VERIFY_FACE : VERIFY_FACE_FAIL_CALLBACK, action);
                    mSmsService = null;
                    return;
                } else {
                    if (mCallback != null) {
                        mCallback.checkFinish(-1, "validate type is not supported");
                        mCallback = null;
                        return;
                    }
                }
            }
        } else {
            // A failed query shows the server's resultView, or the network-retry string when there
            // is no response, and ends the flow with code -1.
            dialogHelper.toast(response != null ? response.resultView : getContext().getString(R.string.network_error_retry), Toast.LENGTH_SHORT);
            if (mCallback != null) {
                mCallback.checkFinish(-1, "validate type is not supported");
                mCallback = null;
            }
        }
    }

    // 发送短信验证码
    private void sendSms(DialogHelper dialogHelper, final Context context, final String tokenId) {
        // Sends without input or action; the result is only shown as a toast by onRequestFinished.
        doInBackSecurityStrategy(dialogHelper, context, tokenId, SEND_SMS, null, null);
    }

    /**
     * Opens the SMS page with sendOnStart so it sends a code on opening; the page's verify and
     * resend buttons come back through the driver below, carrying this tokenId.
     */
    private void startSMSActivity(final Context context, final String fullTipText, final String tokenId) {
        Bundle params = new Bundle();
        params.putString("fullTipText", fullTipText);
        params.putBoolean("sendOnStart", true);
        mSmsService = (SmsService) ServiceManager.findServiceByInterface(SmsService.class.getName());
        mSmsService.openSmsVerifyPage(params, new SmsPageDriver() {
            @Override
            public void doVerifySms(DialogHelper dialogHelper, String phoneNumber, String input) {
                //验证短信验证码
                doInBackSecurityStrategy(dialogHelper, context, tokenId, VERIFY_SMS, input, null);
            }

            @Override
            public void sendSmsCode(DialogHelper dialogHelper, String phoneNumber) {
                sendSms(dialogHelper, context, tokenId);
            }
        });
        // Fires when the page closes while this callback is still set; other paths clear it before
        // closing, so only closing the page itself reports code 5.
        mSmsService.setSmsPageCloseCallback(new SmsPageCloseCallback() {
            @Override
            public void onClose() {
                if (mCallback != null) {
                    mCallback.checkFinish(5, "user cancel sms validate");
                    mCallback = null;
                }
            }
        });
    }

    /**
     * A successful SMS check closes the page quietly, then either asks for the next required check
     * (for example a trade password) or reports success.
     */
    private void verifySmsFinish(DialogHelper dialogHelper, Context context, String tokenId, FciRpcResponse response, String action) {
        if (response != null && response.success) {
            if (mSmsService != null) {
                mSmsService.setSmsPageCloseCallback(null);
                mSmsService.closeSmsVerifyPage();
                mSmsService = null;
            }
            if (!response.finish) {
                doInBackSecurityStrategy(dialogHelper, context, tokenId, QUERY_SECURITY_STRATEGY, null, action);
                return;
            } else {
                dialogHelper.dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.checkFinish(0, "success");
                    mCallback = null;
                    return;
                }
            }
        } else {
            // The VERIFY_SMS request kept the dialog up, so it is dismissed here on every failure
            // path.
            dialogHelper.dismissProgressDialog();
            String hint = "验证短信失败";
            if (response != null) {
                hint = response.resultView;
                // One attempt left: an alert with no listeners, and the page stays open for the
                // last try.
                if ("ack_code_left_once".equalsIgnoreCase(response.resultCode)) {
                    dialogHelper.alert("",hint,"确定",null,"取消",null);
                    return;
                } else if ("ack_code_locked".equalsIgnoreCase(response.resultCode)) {
                    DialogInterface.OnClickListener confirmDialogOnclickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSmsService != null) {
                                mSmsService.setSmsPageCloseCallback(null);
                                mSmsService.closeSmsVerifyPage();
                                mSmsService = null;
                            }
                            if (mCallback != null) {
                                mCallback.checkFinish(1, "sms varify times limit");
                                mCallback = null;
                            }
                        }
                    };
                    DialogInterface.OnClickListener cancelDialogOnclickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mCallback != null) {
                                mCallback.checkFinish(5, "user cancel verify sms");
                                mCallback = null;
                            }
                        }
                    };
                    dialogHelper.alert("", hint,"确定",confirmDialogOnclickListener,"取消",cancelDialogOnclickListener);
                    return;
                }
            }
            // Any other failure, including a null response, only shows a toast, leaving the page
            // open.
            dialogHelper.toast(hint, Toast.LENGTH_LONG);
        }
    }

    //验证密码的回调
    private void verifyPwdFinish(final DialogHelper dialogHelper, final Context context, final String tokenId, final FciRpcResponse response,
                                 final String action) {
        // Tells the password input whether the password was accepted; on success the next step
        // runs from the main handler after setResult has returned.
        if (response != null && response.success) {
            ((PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName())).setResult(context, true, null, null);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // finish ends the flow with code 0; otherwise the strategy is queried again
                    // for the next check.
                    if (response.finish) {
                        if (mCallback != null) {
                            mCallback.checkFinish(0, "success");
                            mCallback = null;
                            return;
                        }
                    } else {
                        //若验证一次后返回没有finish，继续调起二次校验
                        doInBackSecurityStrategy(dialogHelper, context, tokenId, QUERY_SECURITY_STRATEGY, null, action);
                    }
                }
            }, 0);

            return;
        } else {
            // On failure mCallback is not called; the password input gets the message and a button
            // text, the cancel label when the server reports trade_password_locked and the
            // re-enter label otherwise.
            String result = response != null ? response.resultView : "验证交易密码失败";
            ((PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName()))
                    .setResult(context, false, result, response != null && "trade_password_locked".equalsIgnoreCase(response.resultCode) ? "取消" : "重新输入");
        }

    }

    /**
     * Closes any open SMS page quietly, then opens the password input whose result starts a
     * VERIFY_PWD request.
     */
    private void startPswCodeActivity(final DialogHelper dialogHelper, final Context context, final String tokenId, final String action) {
        if (mSmsService != null) {
            mSmsService.setSmsPageCloseCallback(null);
            mSmsService.closeSmsVerifyPage();
            mSmsService = null;
        }
        ((PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName())).openInput(context, new PasswordService.InputCallback() {
            @Override
            public void onResult(String input) {
                // Input arriving after the flow has already reported is ignored; empty input ends
                // the flow with code 2.
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(input)) {
                        doInBackSecurityStrategy(dialogHelper, context, tokenId, VERIFY_PWD, input, action);
                        return;
                    } else {
                        if (mCallback != null) {
                            mCallback.checkFinish(2, "verify pwd failed");
                            mCallback = null;
                        }
                    }
                }

            }

            @Override
            public void onCancel() {
                if (mCallback != null) {
                    mCallback.checkFinish(5, "user cancel check");
                    mCallback = null;
                }
            }
        });

    }

    /**
     * Mirrors verifySmsFinish for face results: success re-queries or reports code 0, and any
     * failure shows a toast and reports code 3.
     */
    private void verifyFaceFinish(DialogHelper dialogHelper, Context context, String tokenId, FciRpcResponse response, String action) {
        if (response != null && response.success) {
            if (!response.finish) {
                doInBackSecurityStrategy(dialogHelper, context, tokenId, QUERY_SECURITY_STRATEGY, null, action);
                return;
            } else {
                dialogHelper.dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.checkFinish(0, "success");
                    mCallback = null;
                    return;
                }
            }
        } else {
            String hint = response != null ? response.resultView : "验证人脸失败";
            dialogHelper.dismissProgressDialog();
            dialogHelper.toast(hint, Toast.LENGTH_LONG);
            if (mCallback != null) {
                mCallback.checkFinish(3, "verify face failed");
                mCallback = null;
                return;
            }
        }
    }

    /**
     * Returns without reporting when context is null, leaving the callback pending.
     */
    private void startFaceActivity(final DialogHelper dialogHelper, final Context context, final String tokenId, final int requestCode, String action) {
        if (context == null) {
            return;
        }
        // The device id from the security SDK's token result is passed along with the face
        // detection parameters.
        String apdid = APSecuritySdk.getInstance(context.getApplicationContext()).getTokenResult().apdid;
        AntDetectParameter antDetectParameter = new AntDetectParameter();
        antDetectParameter.setScene(SECURITY_CHECK_FACE_AUTH_SCENE);
        antDetectParameter.setAction(65536);
        antDetectParameter.setAutoClose(true);
        antDetectParameter.setApdid(apdid);
        antDetectParameter.setEnableNavPage(true);
        antDetectParameter.setActionProtocol(action);
        LOG.i("Security FaceAuth Start FaceAuth " + apdid);
        getFaceAuthService().auth(antDetectParameter, new AntDetectCallback() {
            @Override public void onResult(AntDetectResponse response) {
                // A successful detection submits its token under requestCode without the action;
                // otherwise result 0 reports cancel (code 5) and any other result reports code 6
                // with the number as the message, for example result 3 gives checkFinish(6, "3").
                if (response.isSuccess()) {
                    String result = response.getToken();
                    doInBackSecurityStrategy(dialogHelper, context, tokenId, requestCode, result, null);
                } else {
                    if (mCallback != null) {
                        if (response.getResult() == 0) {
                            mCallback.checkFinish(5, "face cancel");
                        } else {
                            mCallback.checkFinish(6, response.getResult() + "");
                        }
                        mCallback = null;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {

    }

    /**
     * Looked up once and cached in mFaceAuthService for later face checks.
     */
    private FaceDetectService getFaceAuthService() {
        if (mFaceAuthService == null) {
            mFaceAuthService = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        }

        return mFaceAuthService;
    }

    /**
     * Unlike the bundle overload, the callback is stored only when tokenId is not empty, and no
     * action is forwarded to face detection.
     */
    @Override public void checkSecurity(DialogHelper dialogHelper, Context context, String tokenId, SecurityCheckCallback callback) {
        if (!StringUtils.isEmpty(tokenId)) {
            this.mCallback = callback;
            doInBackSecurityStrategy(dialogHelper, context,tokenId, QUERY_SECURITY_STRATEGY, null, null);
        }
    }
}
