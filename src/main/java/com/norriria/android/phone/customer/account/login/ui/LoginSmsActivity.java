/*
 * Collects a six-digit SMS code during login, configured by intent extras: phone number, tip text,
 * button text, title, and the business type, authorization id and token passed to the RPCs.
 * Sending and verifying each run a CommonRpcManagerFacade call on a new thread and post the
 * outcome back to the UI thread through the next-step button. A successful verify sends a local
 * login-start broadcast. A failure is shown as an alert, a toast or not at all, depending on the
 * result. Other screens can close this one through a local broadcast, and finish also resets the
 * SMS service before closing.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.customer.SmsCodeSendResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.AccountUtil;
import com.norriria.android.phone.common.utils.ExtViewUtil;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.rpc.CommonRpcManagerFacade;
import com.norriria.android.phone.customer.account.utils.NoticeUtils;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYCheckCodeHorizontalView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.OnSendCallback;
import com.norriria.mobile.commonui.widget.SendResultCallback;

public class LoginSmsActivity extends CustomFragmentActivity implements OnSendCallback {

    /**
     * Local broadcast action that makes this screen finish; it must be sent through
     * LocalBroadcastManager in the same process to arrive.
     */
    public static final String ACTION_CLOSE_LOGIN_SMS = "ACTION.CLOSE.LoginSmsActivity";
    public static final int SEND_SMS_REQUEST_CODE = 1;
    /**
     * Its value 6 is also the code length canSetEnable requires before the next-step button is
     * enabled.
     */
    public static final int VALIDATE_SMS_REQUEST_CODE = 6;

    private MYCheckCodeHorizontalView mSmsCodeBox;
    private MYButton mNextStepButton;
    private MYTextView mInputTip;
    private MYTitleBar mTitleBar;
    private String mPhoneNo;
    private String mFullTipText;
    private boolean mEmptyHint;
    private SmsService mSmsService;
    private boolean mSendOnStart;
    private String mBtnText;
    private String bizType;
    private String authorationId;
    private String authorationToken;
    private BroadcastReceiver closeBroadcastActionReceiver;
    /**
     * Set from the callback the code box passes to onSend.
     */
    SendResultCallback resultCallback;
    private CommonRpcManagerFacade commonRpcManagerFacade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login_sms_verify);

        mInputTip = (MYTextView)findViewById(R.id.register_inputSmsCodeTip);
        mSmsCodeBox = (MYCheckCodeHorizontalView)findViewById(R.id.register_SmsCodeSendBox);
        mNextStepButton = (MYButton)findViewById(R.id.register_verifySmsCodeButton);
        mTitleBar = (MYTitleBar)findViewById(R.id.auth_titleBar);
        mSmsService = (SmsService)ServiceManager.findServiceByInterface(SmsService.class.getName());

        mPhoneNo = getIntent().getStringExtra("phoneNo");
        mFullTipText = getIntent().getStringExtra("fullTipText");
        // When true, the input hint is cleared so the code box shows no placeholder.
        mEmptyHint = getIntent().getBooleanExtra("emptyHint", false);
        // When true, a send is triggered right after setup, as if the user had tapped send.
        mSendOnStart = getIntent().getBooleanExtra("sendOnStart", false);
        mBtnText = getIntent().getStringExtra("btnText");
        authorationId = getIntent().getStringExtra("authorationId");
        bizType = getIntent().getStringExtra("bizType");
        authorationToken = getIntent().getStringExtra("authorationToken");

        // Without a full tip, the layout's own tip text serves as a template: the %MobileNo%
        // placeholder is replaced by the phone number masked by AccountUtil.hideAccount.
        if (TextUtils.isEmpty(mFullTipText)) {
            String regexString = mInputTip.getText().toString();
            regexString = regexString.replace("%MobileNo%", AccountUtil.hideAccount(mPhoneNo));
            mInputTip.setText(regexString);
        } else {
            mInputTip.setText(mFullTipText);
        }
        // A null or empty button text keeps the label from the layout.
        if (null != mBtnText && !"".equals(mBtnText)) {
            mNextStepButton.setText(mBtnText);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mTitleBar.setTitleText(getIntent().getStringExtra("title"));
        }
        if (mEmptyHint) {
            mSmsCodeBox.getCheckCodeInputBox().getEtContent().setHint("");
        }

        // Initial state: the box starts empty, so the button starts disabled unless the box
        // already holds six characters.
        mNextStepButton.setEnabled(canSetEnable());
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextStepButtonClicked();
            }
        });

        // Length 6 matches the count canSetEnable checks, so the next-step button enables exactly
        // when the box is full.
        mSmsCodeBox.getInputBox().setLength(6);
        mSmsCodeBox.getInputBox().setHint(" ");
        mSmsCodeBox.setOnSendCallback(this);
        ExtViewUtil.showSoftInput(mSmsCodeBox.getInputBox().getEtContent());
        // The check runs again after every edit: with 5 characters the button is disabled, at 6 it
        // is enabled, and deleting one disables it again.
        mSmsCodeBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                mNextStepButton.setEnabled(canSetEnable());
            }
        });

        // Runs after setOnSendCallback, so the callback is attached before the simulated tap.
        if (mSendOnStart) {
            mSmsCodeBox.getSendCodeButton().performClick();
        }

        // Lets other screens close this one. finish or onDestroy unregisters it.
        closeBroadcastActionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // Registered on the local broadcast manager, so only broadcasts sent through that manager
        // in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeBroadcastActionReceiver,
            new IntentFilter(ACTION_CLOSE_LOGIN_SMS));
    }

    private boolean canSetEnable() {
        // Compares the typed length with the constant 6; for example "12345" gives false and
        // "123456" gives true.
        return VALIDATE_SMS_REQUEST_CODE == mSmsCodeBox.getInputBox().getEtContent().length();
    }

    @Override
    public void onSend(SendResultCallback callback) {
        resultCallback = callback;
        doSendSmsCode();
        // doSendSmsCode only starts a worker thread, so onSuccess reaches the code box before the
        // RPC result is known.
        callback.onSuccess();
    }

    protected void onNextStepButtonClicked() {
        doVerifySms();
    }

    public void doSendSmsCode() {
        UserTrack.trackClick("login_sms_resend_click");
        mHelper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread; the remaining-send count from the result is shown
                    // on the UI thread by posting through the next-step button.
                    final SmsCodeSendResult result = getCommonRpcManagerFacade().sendSmsCode(bizType, mPhoneNo, authorationToken);
                    mNextStepButton.post(new Runnable() {
                        @Override
                        public void run() {
                            NoticeUtils.noticeSmsTimes(mHelper, result.remaindSendTimes);
                        }
                    });
                } catch (RpcException e) {
                    // Rethrown unchanged; the finally block below still runs first and dismisses
                    // the progress dialog.
                    throw e;
                } finally {
                    // Runs whether the RPC returns or throws, so the dialog is dismissed after
                    // every send attempt.
                    mHelper.dismissProgressDialog();
                }
            }
        }).start();
    }

    public void doVerifySms() {
        UserTrack.trackClick("login_sms_login_click");
        mHelper.showProgressDialog("登录中");
        // The code is read on the UI thread before the worker starts and captured as a final local
        // for the thread to use.
        final String smsCode = mSmsCodeBox.getInputBox().getInputedText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The five values pass through to the RPC as given; the result is handled on
                    // the UI thread by handleVerifySmsResult.
                    final SmsCodeSendResult result = getCommonRpcManagerFacade().validSmsCode(bizType, mPhoneNo, smsCode, authorationId, authorationToken);
                    mNextStepButton.post(new Runnable() {
                        @Override
                        public void run() {
                            handleVerifySmsResult(result);
                        }
                    });
                } catch (RpcException e) {
                    // On this path the dialog is dismissed here; when a result comes back,
                    // handleVerifySmsResult decides whether to dismiss it.
                    mHelper.dismissProgressDialog();
                    throw e;
                }
            }
        }).start();
    }

    protected void handleVerifySmsResult(final SmsCodeSendResult result) {
        // On success the progress dialog is left showing, and a local broadcast of the login-start
        // action lets its receiver continue the login.
        if (result.success) {
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(
                "ACTION_START_LOGIN.com.mybank.android.phone.customer.account.login.ui.LoginActivity"));
        } else {
            mHelper.dismissProgressDialog();
            // One specific error code, which RpcErrorUtils extracts from resultCode, gets an alert
            // whose button resends the login-start broadcast; every other failure falls through to
            // the showType handling.
            if ("064".equals(RpcErrorUtils.getErrorCode(result.resultCode))) {
                mHelper.alert(null, result.resultView, "重新登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LocalBroadcastManager
                                .getInstance(getBaseContext())
                                .sendBroadcast(
                                    new Intent(
                                        "ACTION_START_LOGIN.com.mybank.android.phone.customer.account.login.ui.LoginActivity"));
                        }
                    }, null, null);
                return;
            }
            // showType 0 shows the message as a short toast, 1 shows it in an alert with a confirm
            // button, and any other value shows nothing.
            if (result.showType == 0) {
                mHelper.toast(result.resultView, Toast.LENGTH_SHORT);
                return;
            } else if (result.showType == 1) {
                mHelper.alert(null, result.resultView, "确定", null, null, null);
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void finish() {
        // The receiver is unregistered here and again in onDestroy; unregisterCloseReceiver nulls
        // the field, so the second call does nothing.
        unregisterCloseReceiver();
        // Clearing the service callback and closing its verify page happen before super.finish, so
        // the SMS service is reset on every finish, including one triggered by the close
        // broadcast.
        mSmsService.initSendResultCallback(null);
        mSmsService.closeSmsVerifyPage();
        super.finish();
    }

    @Override
    public void onDestroy() {
        unregisterCloseReceiver();
        super.onDestroy();
    }

    private void unregisterCloseReceiver() {
        if (closeBroadcastActionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeBroadcastActionReceiver);
            closeBroadcastActionReceiver = null;
        }
    }

    public CommonRpcManagerFacade getCommonRpcManagerFacade() {
        // Created on first use by whichever thread asks first; the send and verify worker threads
        // both call this getter.
        if (commonRpcManagerFacade == null) {
            commonRpcManagerFacade = new CommonRpcManagerFacade();
        }
        return commonRpcManagerFacade;
    }
}
