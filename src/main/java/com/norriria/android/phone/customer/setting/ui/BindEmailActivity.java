/*
 * Collects an identity-card number, sends it to EmailInfoFacade "verifyCertNo", and on success
 * opens the shared SMS verification page with the response's smsDesc as its tip text. The page's
 * driver callbacks send and check codes through the same facade. A successful "verifySms" closes
 * that page and starts BindEmailSetEmailActivity. Each requestData call carries its own request
 * code, which routes its result to a branch in onDataSuccess or onDataError. mSmsService stays
 * null until ID verification succeeds, so its null checks decide whether the progress dialog is
 * shown and dismissed. The keyboard is opened 200 ms after setup and hidden in onPause.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norriria.android.phone.common.callback.sms.SmsPageDriver;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.EmailInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.VerifyCertNoResponse;
import com.norriria.bkmycfg.common.service.request.model.EmailInfoRequest;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

public class BindEmailActivity extends CustomActivity {

    protected MYTitleBar mTitleBar;

    protected MYTextView mTextViewErrorTip;

    protected MYInputBox mInputBox;

    protected MYButton mButtonCommit;

    protected MYTextView mTextViewInputTip;

    private SmsService mSmsService;

    /**
     * These three request codes must stay distinct, because onDataSuccess and onDataError pick
     * their branch by code alone.
     */
    private final int REQUEST_CODE_VERIFY_ID_CARD = 0x10;

    private final int REQUEST_CODE_SEND_SMS = 0x11;

    private final int REQUEST_CODE_VERIFY_SMS = 0x12;

    /**
     * The input must be exactly this long to enable commit, and longer input is cut to this
     * length.
     */
    private final int ID_CARD_NUMBER_LENTH=18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);

        mTitleBar = (MYTitleBar) findViewById(R.id.activity_bind_email_titlebar);
        mTextViewErrorTip = (MYTextView) findViewById(R.id.activity_bind_email_textview_error_tip);
        mInputBox = (MYInputBox) findViewById(R.id.activity_bind_email_inputbox);
        mButtonCommit = (MYButton) findViewById(R.id.activity_bind_email_button_commit);
        mTextViewInputTip = (MYTextView) findViewById(R.id.activity_bind_email_textview_input_tip);

        mTitleBar.setTitleText("填写身份证号");
        // The button stays disabled until the text watcher sees exactly ID_CARD_NUMBER_LENTH
        // characters.
        mButtonCommit.setEnabled(false);

        mTextViewInputTip.setVisibility(View.VISIBLE);

        mInputBox.setInputName("身份证号");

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
                // With 17 characters the button is disabled and with 18 it is enabled. Pasting 20
                // first disables it, then the truncation below reruns this method with 18
                // characters, which enables it.
                if (s.toString().length() != ID_CARD_NUMBER_LENTH) {
                    mButtonCommit.setEnabled(false);
                } else {
                    mButtonCommit.setEnabled(true);
                }
                if(s.length()>ID_CARD_NUMBER_LENTH){
                    String inputText=s.toString().substring(0,ID_CARD_NUMBER_LENTH);
                    // setText re-enters this watcher with the shortened text, and setSelection
                    // moves the cursor to the end of it.
                    mInputBox.getEtContent().setText(inputText);
                    mInputBox.getEtContent().setSelection(ID_CARD_NUMBER_LENTH);;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The Handler is bound to the looper of the thread running initView, so run() executes
        // there 200 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInput(true,mInputBox.getEtContent());
            }
        }, 200);
    }

    private void callSmsService(String s) {
        // The service is stored in a field, so from here on verifySms and the result handlers
        // treat the SMS page as open.
        mSmsService = (SmsService) ServiceManager.findServiceByInterface(SmsService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("fullTipText", s);
        bundle.putString("btnText", "下一步");
        bundle.putBoolean("sendOnStart", true);
        bundle.putString("phoneNo", "");
        // The SMS page calls back through this driver. A submitted code goes to verifySms and a
        // send request goes to sendSms.
        SmsPageDriver driver = new SmsPageDriver() {
            @Override
            public void doVerifySms(DialogHelper dialogHelper, String phoneNo, String smsCode) {
                verifySms(smsCode);
            }

            @Override
            public void sendSmsCode(DialogHelper dialogHelper, String phoneNo) {
                sendSms(phoneNo);
            }
        };
        mSmsService.openSmsVerifyPage(bundle, driver);
    }

    /**
     * The result arrives in onDataSuccess or onDataError under REQUEST_CODE_VERIFY_ID_CARD.
     */
    private void verifyIdCardNo() {
        showProgress(true);
        hideKeyboard();
        EmailInfoRequest request = new EmailInfoRequest();
        request.certNo=mInputBox.getInputedText();
        requestData(REQUEST_CODE_VERIFY_ID_CARD, EmailInfoFacade.class, "verifyCertNo",request);
    }

    private void sendSms(String phoneNo) {
        // The request is sent without a request body.
        requestData(REQUEST_CODE_SEND_SMS,EmailInfoFacade.class, "sendSms");
    }

    private void verifySms(String smsCode) {
        // The progress dialog is shown only while the SMS page is in use. It is dismissed under
        // the same check on both success and error.
        if (mSmsService != null) {
            mHelper.showProgressDialog("");
        }
        EmailInfoRequest request = new EmailInfoRequest();
        request.sms=smsCode;
        requestData(REQUEST_CODE_VERIFY_SMS,EmailInfoFacade.class, "verifySms",request);
    }

    protected void commit() {
        verifyIdCardNo();
    }


    @Override
    public void onDataSuccess(int requestCode, Object value) {
        super.onDataSuccess(requestCode, value);
        switch (requestCode) {
            case REQUEST_CODE_VERIFY_ID_CARD:
                // The smsDesc text from the verify response becomes the full tip text on the SMS
                // page.
                VerifyCertNoResponse mobileNo = (VerifyCertNoResponse) value;
                callSmsService(mobileNo.smsDesc);
                break;
            case REQUEST_CODE_SEND_SMS:
                break;
            case REQUEST_CODE_VERIFY_SMS:
                if (mSmsService != null) {
                    // The SMS page is closed and the dialog from verifySms is dismissed before the
                    // next screen starts with an empty bundle.
                    mSmsService.closeSmsVerifyPage();
                    mHelper.dismissProgressDialog();
                }
                startActivity(new Bundle(), BindEmailSetEmailActivity.class);
                break;
        }
    }

    @Override
    public void onDataError(int requestCode, Object value) {
        /**
         * 处理发送短信返回的错误信息
         */
        if (requestCode == REQUEST_CODE_SEND_SMS) {
            if (value != null && value instanceof CommonResult) {
                CommonResult result = (CommonResult) value;
                // A failed send whose showType is 1 is shown as an alert with its resultView text,
                // and base error handling is skipped. Every other send error falls through to
                // super.
                if (!result.success && result.showType == 1 && mSmsService != null) {
                    mHelper.alert("", result.resultView, "确定", null, null, null);
                    return;
                }
            }
        } else if (requestCode == REQUEST_CODE_VERIFY_SMS) {
            // After the dismissal, control still reaches super.onDataError so the base class
            // handles the error.
            if (mSmsService != null) {
                mHelper.dismissProgressDialog();
            }
        }
        if (REQUEST_CODE_VERIFY_ID_CARD == requestCode) {
            // For ID verification errors, resultCode "212" opens the lock dialog and "213" opens
            // the expire dialog, and both skip base handling. Any other code goes to super.
            CommonResult result = (CommonResult) value;
            if ("212".equals(result.resultCode)) {
                ErrorDialog.showLockDailog(mHelper.getActivity(), null, null);
                return;
            } else if ("213".equals(result.resultCode)) {
                ErrorDialog.showExpireDailog(mHelper.getActivity(), null, null);
                return;
            }
        }
        super.onDataError(requestCode, value);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            // The decor view's window token hides the keyboard whichever view in the window holds
            // focus.
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showSoftInput(false,mInputBox.getEtContent());
    }

    private void showSoftInput(boolean show,View v) {
        if (show) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard for v, and the hide branch closes it using v's window
            // token.
            inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
