/*
 * Binds an email address to the account, as the step after BindEmailActivity. The address is
 * trimmed and format-checked locally, then sent to EmailInfoFacade "bindEmailV3" under
 * REQUEST_CODE_SECURITY_TOKEN. If the response carries a securityToken, SecurityCheckService runs
 * a check. When the check succeeds, the same request object is resent with the token under
 * REQUEST_CODE_VERIFY_EMAIL. Both paths end in handleBindSuccess, which broadcasts the change,
 * hands an EmailManageActivity intent to LoginServiceUtils.auth and finishes. One lazily created
 * EmailInfoRequest is shared between the two submissions, so the resend still carries the email.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.EmailInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.bkmycfg.common.service.request.model.EmailInfoRequest;
import com.norriria.mobile.common.utils.RegexUtils;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class BindEmailSetEmailActivity extends CustomActivity {

    protected MYTitleBar mTitleBar;

    protected MYTextView mTextViewErrorTip;

    protected MYInputBox mInputBox;

    protected MYButton mButtonCommit;

    /**
     * Both codes call "bindEmailV3". SECURITY_TOKEN marks the first submission and VERIFY_EMAIL
     * marks the resend that carries the security token.
     */
    private final int REQUEST_CODE_VERIFY_EMAIL = 0x13;

    private final int REQUEST_CODE_SECURITY_TOKEN = 0x14;

    private EmailInfoRequest emailInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses BindEmailActivity's layout and changes only the title, the button
        // label and the input name.
        setContentView(R.layout.activity_bind_email);
        mTitleBar = (MYTitleBar) findViewById(R.id.activity_bind_email_titlebar);
        mTextViewErrorTip = (MYTextView) findViewById(R.id.activity_bind_email_textview_error_tip);
        mInputBox = (MYInputBox) findViewById(R.id.activity_bind_email_inputbox);
        mButtonCommit = (MYButton) findViewById(R.id.activity_bind_email_button_commit);
        mTitleBar.setTitleText("绑定邮箱");
        mButtonCommit.setText("绑定");
        mInputBox.setInputName("邮箱地址");
        mButtonCommit.setEnabled(false);
        mButtonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextViewErrorTip.setVisibility(View.GONE);
                // Any non-empty text enables the button, whitespace included, because the format
                // is only checked in commit.
                if (s.toString().length() > 0) {
                    mButtonCommit.setEnabled(true);
                } else {
                    mButtonCommit.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInput(true,mInputBox.getEtContent());
            }
        }, 200);
    }

    protected void commit() {
        String email=mInputBox.getInputedText().trim();
        if(RegexUtils.isEmail(email)){
            bindEmail(email);
        }else{
            mTextViewErrorTip.setVisibility(View.VISIBLE);
            mTextViewErrorTip.setText("邮箱地址错了");
        }
    }

    public EmailInfoRequest getEmailInfoRequest() {
        // The request is created once and then reused, so the resend in checkFinish keeps the
        // email that bindEmail set.
        if (emailInfoRequest == null) {
            emailInfoRequest = new EmailInfoRequest();
        }
        return emailInfoRequest;
    }

    private void bindEmail(String email) {
        // The keyboard is hidden and progress is shown before the request goes out.
        KeyboardUtil.hideInputMethod(this);
        showProgress(true);
        EmailInfoRequest request = getEmailInfoRequest();
        request.email = email;
        requestData(REQUEST_CODE_SECURITY_TOKEN, EmailInfoFacade.class,
                "bindEmailV3", request);

    }

    @Override
    public void onDataSuccess(int requestCode, Object value) {
        super.onDataSuccess(requestCode, value);
        if (REQUEST_CODE_SECURITY_TOKEN == requestCode) {
            final UserInfoResponse response = (UserInfoResponse) value;
            // A null or empty securityToken means the first response finishes the bind. Any other
            // value requires the security check first.
            if (TextUtils.isEmpty(response.securityToken)) {
                handleBindSuccess(response);
            } else {
                SecurityCheckService service = (SecurityCheckService) ServiceManager
                        .findServiceByInterface(SecurityCheckService.class.getName());
                service.checkSecurity(mHelper, getBaseContext(),
                        response.securityToken, new SecurityCheckCallback() {
                            @Override
                            public void checkFinish(int resultCode, String securityData) {
                                // Only RESULT_SUCCESS resends the request, and any other result
                                // code ends the flow here without further action.
                                if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                                    showProgress(true);
                                    EmailInfoRequest request = getEmailInfoRequest();
                                    // The token is added to the shared request, which still holds
                                    // the email, so the resend carries both fields.
                                    request.securityToken = response.securityToken;
                                    requestData(REQUEST_CODE_VERIFY_EMAIL, EmailInfoFacade.class,
                                            "bindEmailV3", request);
                                }
                            }
                        });
            }
        } else if (REQUEST_CODE_VERIFY_EMAIL == requestCode) {
            UserInfoResponse response = (UserInfoResponse) value;
            handleBindSuccess(response);
        }
    }

    private void handleBindSuccess(UserInfoResponse response) {
        final String email = response.email;
        // When resultCode is "900", the success steps wait until the user confirms an alert
        // showing resultView. For any other code they run at once. Both branches perform the same
        // steps.
        if ("900".equals(response.resultCode)) {
            mHelper.alert("", response.resultView, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showCustomToast("邮箱绑定成功");
                    // The local broadcast stays inside this app process. CLEAR_TOP with
                    // BROUGHT_TO_FRONT returns to an existing EmailManageActivity and clears the
                    // activities above it, and the new email travels as an extra.
                    Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED");
                    LocalBroadcastManager.getInstance(BindEmailSetEmailActivity.this).sendBroadcast(intent);
                    Intent intent2 = new Intent(BindEmailSetEmailActivity.this, EmailManageActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email", email);
                    // The intent goes to LoginServiceUtils.auth instead of startActivity, and this
                    // screen then finishes.
                    LoginServiceUtils.auth(mHelper, intent2);
                    finish();
                }
            }, null, null, false);
        } else {
            showCustomToast("邮箱绑定成功");
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(BindEmailSetEmailActivity.this).sendBroadcast(intent);
            Intent intent2 = new Intent(BindEmailSetEmailActivity.this, EmailManageActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.putExtra("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email", email);
            LoginServiceUtils.auth(mHelper, intent2);
            finish();
        }
    }

    @Override
    public void onDataError(int requestCode, Object value) {
        // All bind errors, including failed resends, go to the base class handling.
        super.onDataError(requestCode, value);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on pause stops the forced keyboard from staying open after this
        // screen leaves the foreground.
        showSoftInput(false,mInputBox.getEtContent());
    }

    private void showSoftInput(boolean show, View view) {
        if (show) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
