/*
 * Shows the code-entry step of SMS verification. init reads the arguments bundle (phoneNo,
 * fullTipText, emptyHint, sendOnStart, btnText, title), fills in the tip, button and title, and
 * wires up the six-character input box. Resending goes through onSend and verifying through
 * onNextStepButtonClicked. Each builds a Bundle holding phoneNumber and one flag, isToRepeat or
 * isToVerify, and passes it to SmsService.progress with mAlertHelper. Verification runs on a
 * single-thread executor that is created lazily and shut down in onDestroy, which also tells the
 * service to close the page.
 */
package com.norriria.android.phone.common.component.process;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.AccountUtil;
import com.norriria.android.phone.common.utils.ExtViewUtil;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYCheckCodeHorizontalView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.OnSendCallback;
import com.norriria.mobile.commonui.widget.SendResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 短信验证页面
 *
 * 输入短信验证码的方式
 */
public class SmsVerifyFragment extends CustomFragment implements OnSendCallback {

    private MYTitleBar mTitleBar; // 标题栏

    private SmsService mSmsService; // 短信服务

    private String mPhoneNo; // 手机号

    private String mFullTipText; // 提示信息

    /**
     * The executor is created on the first next-step click and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;// 用于处理多线程请求

    private MYTextView mInputTip; // 输入验证码提示

    private MYCheckCodeHorizontalView mSmsCodeBox; // 输入验证码框

    private MYButton mNextStepButton; // 下一步

    private boolean mEmptyHint; // 输入验证码框提示 true:空

    private String mBtnText; // 按钮显示的文字

    private boolean mSendOnStart; // 是否自动点击“发送验证”按钮，默认为false

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_sms_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputTip = (MYTextView) view.findViewById(R.id.register_inputSmsCodeTip);
        mSmsCodeBox = (MYCheckCodeHorizontalView) view.findViewById(R.id.register_SmsCodeSendBox);
        mNextStepButton = (MYButton) view.findViewById(R.id.register_verifySmsCodeButton);
        mTitleBar = (MYTitleBar) view.findViewById(R.id.auth_titleBar);

        init();
    }

    protected void init() {
        mSmsService = (SmsService) ServiceManager.findServiceByInterface(SmsService.class
                        .getName());

        // getArguments must not be null here, so the activity's launching intent has to carry
        // extras.
        mPhoneNo = getArguments().getString("phoneNo");
        mFullTipText = getArguments().getString("fullTipText");
        mEmptyHint = getArguments().getBoolean("emptyHint");
        mSendOnStart = getArguments().getBoolean("sendOnStart", false);
        mBtnText = getArguments().getString("btnText");

        // 设置提示信息
        if (TextUtils.isEmpty(mFullTipText)) {
            String tip = mInputTip.getText().toString();
            tip = tip.replace("%MobileNo%", AccountUtil.hideAccount(mPhoneNo));
            mInputTip.setText(tip);
        } else {
            mInputTip.setText(mFullTipText);
        }

        // 设置按钮文字
        if (mBtnText != null && !"".equals(mBtnText)) {
            mNextStepButton.setText(mBtnText);
        }

        // 设置标题文字
        if (!TextUtils.isEmpty(getArguments().getString("title"))) {
            mTitleBar.setTitleText(getArguments().getString("title"));
        }

        // 输入验证码框提示
        if (mEmptyHint) {
            mSmsCodeBox.getCheckCodeInputBox().getEtContent().setHint("");
        }

        // 是否可点击下一步
        mNextStepButton.setEnabled(canSetEnable());

        // 点击按钮处理
        mNextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNextStepButtonClicked();
            }
        });

        // Six matches the length that canSetEnable requires before the next-step button is
        // enabled.
        mSmsCodeBox.getInputBox().setLength(6);
        mSmsCodeBox.getInputBox().setHint(" ");

        // 发送验证码回调
        mSmsCodeBox.setOnSendCallback(this);
        ExtViewUtil.showSoftInput(mSmsCodeBox.getInputBox().getEtContent());

        // 短信验证码输入监听
        mSmsCodeBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNextStepButton.setEnabled(canSetEnable());
            }
        });

        if (mSendOnStart) {// 初始化自动点击发送验证码
            mSmsCodeBox.getSendCodeButton().performClick();
        }
    }

    /**
     * 短信验证码输入了6位才可点击下一步
     */
    private boolean canSetEnable() {
        // Counts the raw characters in the edit text: five digits give 5 and keep the button
        // disabled, and six give true.
        return 6 == mSmsCodeBox.getInputBox().getEtContent().length();
    }

    /**
     * 点击发送验证码按钮回调
     */
    @Override
    public void onSend(SendResultCallback callback) {
        // The callback is stored on the service, and SmsActivity.finish later clears it by passing
        // null.
        mSmsService.initSendResultCallback(callback);
        repeatSendSmsCode();
        // Success is reported as soon as progress returns without throwing, whatever the service
        // did with the resend request.
        callback.onSuccess();
    }

    /**
     * 点击下一步按钮，进行验证码校验
     */
    protected void onNextStepButtonClicked() {
        // There is one executor per fragment, so repeated clicks queue their verifications and run
        // them one after another, in click order.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                doVerifySms();
            }
        });
    }

    /**
     * 验证短信验证码
     */
    private void doVerifySms() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isToVerify", true);
        bundle.putString("phoneNumber", mPhoneNo);
        // The code is read on the executor thread when the task runs, not at the moment of the
        // click.
        bundle.putString("smsCode", mSmsCodeBox.getInputBox().getInputedText());

        mSmsService.progress(mAlertHelper, bundle);
    }

    /**
     * 点击发送验证码，重新发送
     */
    private void repeatSendSmsCode() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isToRepeat", true);
        bundle.putString("phoneNumber", mPhoneNo);
        mSmsService.progress(mAlertHelper, bundle);
    }

    @Override
    public void onDestroy() {
        if (null != mSmsService) {
            mSmsService.closeSmsVerifyPage();
        }

        // shutdown lets verifications that are already queued finish, but it accepts no new ones.
        if (mExecutorService != null)
            mExecutorService.shutdown();

        super.onDestroy();
    }
}
