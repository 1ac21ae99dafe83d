/*
 * Runs the phone-verification step of an account flow: the user enters an 11-character phone
 * number, requests an SMS code, types the 6-digit code and submits it, and a successful check
 * hands the token and phone number to the next step through the fragment arguments. The facade's
 * observables drive every network step, and their callbacks update the shared state: mToken,
 * mHasSendSms, mIsRequestImagePass and the arguments bundle. Text watchers call checkEnable on
 * every edit so the send and Next buttons follow input validity. An RDSClient is fed page data
 * once, then focus and click events, and its onPageEnd result goes with the first send request.
 */
package com.norriria.android.account.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.ValidateSMSFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.widget.CheckCodeButton;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.ProtocolMDButtonChecker;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class ValidateSMSFragment extends AbsAccountFragment {

    /**
     * Page name used for every RDSClient focus, click and page-end event, and put into the page
     * data map in updateRdsData.
     */
    private static final String RDS_PAGE_NAME = "SMSCheckPage";

    private ValidateSMSFacade mValidateSMSFacade;

    private ScrollView mScrollView;
    private MDTextInput mNumberInput;
    private MDTextInput mCodeInput;
    private Button mNextStepButton;
    private MYCheckboxWithLinkText mAgreementView;
    private CheckCodeButton mCheckCodeButton;
    private ProtocolMDButtonChecker mProtocolButtonChecker;

    /**
     * Becomes true as soon as the first send is started, before any reply. Business failures reset
     * it to false. It chooses sendSms or resendSms in requestSmsCode and blocks Next until a code
     * has been requested.
     */
    private boolean mHasSendSms;
    /**
     * Set once the image-info request succeeds, so getAlipayImageInfoIfNeed makes no further
     * requests after that.
     */
    private boolean mIsRequestImagePass;

    private RDSClient mRdsClient;

    /**
     * Created with the fragment, registered in initView and unregistered in onDestroy.
     */
    private MyBroadcastReceiver mReceiver = new MyBroadcastReceiver();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData runs before initView, so the facade and mRdsClient exist before any view
        // listener can call them.
        mContentView = inflater.inflate(R.layout.fragment_validate_sms, container, false);
        initData();
        initView();
        return mContentView;
    }

    @Override
    protected void initView() {
        // initNumberInput must run first because it creates mCheckCodeButton, and checkEnable
        // dereferences that button without a null check.
        initNumberInput();
        initCodeInput();
        initNext();
        initAgreement();
        mScrollView = (ScrollView) mContentView.findViewById(R.id.scrollView);
        // Sets the initial enabled state of both buttons; with empty fields both checks fail and
        // Next starts disabled.
        checkEnable();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("com.norriria.android.account.welcome_dialog_dismiss"));
    }

    @Override
    protected void initData() {
        // super.initData is called before the facade is built, so base-class fields such as mToken
        // and mBizType can be read by the requests made below.
        super.initData();
        mValidateSMSFacade = new ValidateSMSFacade(this);

        //rds
        mRdsClient = new RDSClient();
        // Page data must reach the client before any focus or click events are reported to it.
        updateRdsData();

        getAlipayInfoIfNeed();
    }

    private void getAlipayInfoIfNeed() {
        // Runs for the upgrade biz type or when the "loanUpgrade" argument is true; getArguments()
        // must be non-null here. On success the returned token replaces mToken, the bound mobile,
        // name and certificate number are copied into the arguments, and setPreNum fills the
        // number field with the mobile.
        if (TextUtils.equals(mBizType, "INDIVIDUAL_UPGRADE_CERTIFY") || getArguments().getBoolean("loanUpgrade")) {
            mValidateSMSFacade.getAlipayInfo(mToken, "INDIVIDUAL_UPGRADE_CERTIFY")
                              .subscribe(new Action1<Object>() {
                                  @Override
                                  public void call(Object result) {
                                      RegisterResult registerResult = (RegisterResult) result;
                                      mToken = registerResult.token;
                                      getArguments().putString("alipayBindMobile",
                                              registerResult.respParamsMap.get("alipayBindMobileNo"));
                                      getArguments().putString("alipayCertName",
                                              registerResult.respParamsMap.get("alipayBindCertName"));
                                      getArguments().putString("alipayCertifyCertNo",
                                              registerResult.respParamsMap.get("alipayBindCertNo"));
                                      setPreNum();
                                  }
                              }, mRegisterOnError);
        }
    }

    /**
     * Called after every successful send. It issues the request only for the upgrade biz type or
     * the "phenix_login" scene, and stops for good once a request has succeeded.
     */
    private void getAlipayImageInfoIfNeed() {
        if (mIsRequestImagePass) {
            return;
        }
        if (TextUtils.equals(mBizType, "INDIVIDUAL_UPGRADE_CERTIFY") || TextUtils.equals(mScene, "phenix_login")) {
            mValidateSMSFacade.getAlipayImageInfo(mToken, mBizType)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            mIsRequestImagePass = true;
                        }
                    }, mRegisterOnError);
        }
    }

    private void initNumberInput() {
        mNumberInput = (MDTextInput) mContentView.findViewById(R.id.numberInput);
        // Eleven characters match the length check in checkPhoneNum; spaces count toward this
        // limit even though checkPhoneNum strips them.
        mNumberInput.setMaxLength(11);
        mNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);

        mNumberInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Revalidates on every edit, so both the send button and Next react to each
                // keystroke.
                checkEnable();
            }
        });

        mNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRdsClient.onGetFocus(RDS_PAGE_NAME, "PhoneNumET");
                } else {
                    mRdsClient.onLostFocus(RDS_PAGE_NAME, "PhoneNumET");
                }
            }
        });

        // The send button is built in code and embedded in the number field. It starts disabled
        // until checkEnable asks it to re-evaluate its checker.
        mCheckCodeButton = new CheckCodeButton(getContext());
        mCheckCodeButton.setEnabled(false);
        mCheckCodeButton.setOnSendCallback(new CheckCodeButton.OnSendCallback() {
            @Override
            public void onSend() {
                UserTrack.trackClick("register_phonetest_Sendmessage_clk", mBizType, mScene);
                // Each tap is tracked and then sent through requestSmsCode, which also starts the
                // countdown.
                requestSmsCode();
            }
        });
        // Countdown length passed to CheckCodeButton.
        mCheckCodeButton.setTimeOut(60);
        mCheckCodeButton.setSendButtonEnableChecker(new CheckCodeButton.SendButtonEnableChecker() {
            @Override
            public boolean checkIsEnabled() {
                // The send button is enabled exactly when checkPhoneNum passes; checkEnable
                // triggers this check through updateSendButtonEnableStatus.
                return checkPhoneNum();
            }
        });
        // The embedded button is given a height of 24dp, converted to pixels for the current
        // screen density.
        mNumberInput.setCustomView(mCheckCodeButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 24)));
        // At this point mCodeInput and mNextStepButton do not exist yet. The text change fires
        // checkEnable, which relies on the null checks in checkCode and checkEnable.
        setPreNum();
        KeyboardUtil.popInputMethod(mNumberInput.getEditText());
    }

    /**
     * Prefills the number from the "alipayBindMobile" argument and puts the cursor at the end.
     * Empty or missing values leave the field untouched.
     */
    private void setPreNum() {
        String preNum = getArguments().getString("alipayBindMobile");
        if (!TextUtils.isEmpty(preNum)) {
            mNumberInput.getEditText().setText(preNum);
            try {
                // If the field holds fewer characters than preNum, for example a 13-character
                // value cut to 11, setSelection(13) throws and the error is reported instead of
                // crashing.
                mNumberInput.getEditText().setSelection(preNum.length());
            } catch (IndexOutOfBoundsException e) {
                UserTrack.error(e);
            }
        }
    }

    private void initCodeInput() {
        mCodeInput = (MDTextInput) mContentView.findViewById(R.id.codeInput);
        // Six characters match the length check in checkCode.
        mCodeInput.setMaxLength(6);
        mCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mCodeInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEnable();
            }
        });
        mCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRdsClient.onGetFocus(RDS_PAGE_NAME, "PhoneNumET");
                } else {
                    mRdsClient.onLostFocus(RDS_PAGE_NAME, "PhoneNumET");
                }
            }
        });
    }

    /**
     * Checks run in order: phone number, then whether a code was requested, then code format, then
     * agreement. Only the first failing check shows its error. For example, a valid number with no
     * request yet shows the "not requested yet" message on the number field even if a code was
     * typed.
     */
    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_phonetest_next_clk", mBizType, mScene);
                if (!checkPhoneNum()) {
                    mNumberInput.setErrorEnabled(true);
                    mNumberInput.setError("请输入11位数字手机号码");
                } else if (!mHasSendSms) {
                    mNumberInput.setError("还没获取验证码呢");
                } else if (checkCode()) {
                    mNumberInput.setErrorEnabled(false);
                    mCodeInput.setErrorEnabled(false);
                    // The agreement checkbox is required only when the view is shown, which
                    // happens only for the normal-register biz type.
                    if (mAgreementView.getVisibility() == View.VISIBLE) {
                        if (mAgreementView.getCheckBox().isChecked()) {
                            onNext();
                        } else {
                            KeyboardUtil.hideInputMethod(getActivity());
                            // An unchecked agreement stops submission: the keyboard is hidden and
                            // the view is put into its warning state.
                            mAgreementView.setWarningState();

                        }
                    } else {
                        onNext();
                    }
                } else {
                    mCodeInput.setError("请输入6位验证码");
                }
            }
        });
    }

    private void initAgreement() {
        mAgreementView = (MYCheckboxWithLinkText) mContentView.findViewById(R.id.agreement);
        // For every other biz type the agreement view is hidden and no protocol checker is
        // created, so Next is governed only by checkEnable.
        if (!TextUtils.equals(mBizType, "INDIVIDUAL_NORMAL_REGISTER")) {
            mAgreementView.setVisibility(View.GONE);
            return;
        }
        mAgreementView.setCheckBoxImage(getResources().getDrawable(R.drawable.checkbox_square_style));
        mAgreementView.setTextSize(DensityUtil.dip2px(getContext(), 12));
        mAgreementView.setLinkTextColor(Color.parseColor("#19BBFF"));
        mAgreementView.setCheckBoxText("同意");
        mAgreementView.setLinkText("《会员及账户相关服务合同》");
        mAgreementView.setTextViewUri("http://www.app.example");
        mAgreementView.setOnLinkTextClickListener(new MYCheckboxWithLinkText.OnLinkTextClickListener() {
            @Override
            public void onClick(View v, String url) {
                UserTrack.trackClick("register_phonetest_agreement_clk", mBizType, mScene);
                openRegisterAgreementDialog();
            }
        });
        // Links the checkbox to the Next button through ProtocolMDButtonChecker.
        mProtocolButtonChecker = new ProtocolMDButtonChecker();
        mProtocolButtonChecker.addCheckboxWithLinkText(mAgreementView);
        mProtocolButtonChecker.addProtocolButton(mNextStepButton);

        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String config = configService.getConfig("protocol_check");
            // The checkbox starts checked only when the "protocol_check" config is exactly "true".
            // If no ConfigService is found, the checkbox keeps its default state.
            boolean visibility = TextUtils.equals(config, "true") ? true : false;
            mAgreementView.getCheckBox().setChecked(visibility);
        }
    }

    /**
     * A first request goes through sendSms and carries the risk-client page-end result built from
     * the phone number; later requests go through resendSms. Both paths share the same success and
     * failure handling.
     */
    private void requestSmsCode() {
        mNumberInput.getEditText().clearFocus();
        mRdsClient.onControlClick(RDS_PAGE_NAME, "SendSMSBtn");
        final String phoneNumber = mNumberInput.getText();
        Observable<Object> observable;
        Action1<Object> action1;
        Action1<Throwable> action2;
        if (!mHasSendSms) {
            // The flag is set before the reply arrives, so a second tap while the first request is
            // still pending is sent as a resend.
            mHasSendSms = true;
            observable = mValidateSMSFacade.sendSms(mToken, mBizType, phoneNumber, mRdsClient.onPageEnd(getContext(), phoneNumber));
            action1 = new Action1<Object>() {
                @Override
                public void call(Object result) {
                    showAnimation();

                    RegisterResult registerResult = (RegisterResult) result;
                    handleSendSmsSuccess(registerResult);
                }
            };
            action2 = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RpcBizException carries a RegisterResult. Other errors skip
                    // handleSendSmsFailed and leave mHasSendSms true, but the countdown is still
                    // cancelled so the user can retry.
                    if (throwable instanceof RpcBizException) {
                        RegisterResult rpcBizExceptionResult = (RegisterResult) ((RpcBizException) throwable).getResult();
                        handleSendSmsFailed(rpcBizExceptionResult);
                    }
                    mCheckCodeButton.cancelCountDown();
                }
            };
        } else {
            observable = mValidateSMSFacade.resendSms(mToken, mBizType, phoneNumber);
            action1 = new Action1<Object>() {
                @Override
                public void call(Object result) {
                    showAnimation();

                    RegisterResult registerResult = (RegisterResult) result;
                    handleSendSmsSuccess(registerResult);
                }
            };
            action2 = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RpcBizException) {
                        RegisterResult rpcBizExceptionResult = (RegisterResult) ((RpcBizException) throwable).getResult();
                        handleSendSmsFailed(rpcBizExceptionResult);
                    }
                    mCheckCodeButton.cancelCountDown();
                }
            };
        }

        observable.subscribe(action1, action2);
        // The countdown starts right after subscribing; either error callback stops it.
        mCheckCodeButton.countDown();
    }

    /**
     * On success the token and phone number are stored in the arguments. When "isPass" is "true",
     * the ID-card name and number are also stored under the identity-card result keys. next() then
     * advances the flow.
     */
    private void onNext() {
        final String phoneNumber = mNumberInput.getText();
        final String code = mCodeInput.getText();

        mValidateSMSFacade.validateSms(mToken, mBizType, phoneNumber, code)
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object result) {
                    mCodeInput.setErrorEnabled(false);
                    KeyboardUtil.hideInputMethod(getActivity());

                    getArguments().putString("token", mToken);
                    getArguments().putString("phoneNo", phoneNumber);

                    RegisterResult registerResult = (RegisterResult) result;
                    String isPass = registerResult.respParamsMap.get("isPass");
                    if (TextUtils.equals(isPass, "true")) {
                        getArguments().putBoolean("isPassIDCard", true);
                        String name = registerResult.respParamsMap.get("name");
                        String cardNumber = registerResult.respParamsMap.get("idCardNo");
                        getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, name);
                        getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, cardNumber);
                    }
                    next();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RpcBizException) {
                        mCodeInput.clearFocus();
                        mNumberInput.clearFocus();
                        RegisterResult rpcBizExceptionResult = (RegisterResult) ((RpcBizException) throwable).getResult();
                        // Timeout codes are handled entirely by isOperationTimeOut, and no further
                        // error is shown.
                        if (isOperationTimeOut(rpcBizExceptionResult.resultCode, rpcBizExceptionResult.resultView)) {
                            return;
                        }

                        String errorCode = getErrorCode(rpcBizExceptionResult.resultCode);
                        // These three codes are shown inline under the code field. Every other
                        // business error goes to the generic onDataError. Errors that are not
                        // RpcBizException show a generic toast.
                        if ("057".equals(errorCode) || "058".equals(errorCode) || "059".equals(errorCode)) {
                            mCodeInput.setError(rpcBizExceptionResult.resultView);
                        } else {
                            mCodeInput.setErrorEnabled(false);
                            onDataError(0, rpcBizExceptionResult);
                        }
                    } else {
                        toast("网络异常，请稍后重试");
                    }
                }
            });
    }

    /**
     * Strips spaces and then requires exactly 11 characters, each a digit or '*'. For example
     * "12345678901" and "1234567****" pass, while "1234567890" (10 characters) and "" fail.
     */
    private boolean checkPhoneNum() {
        String phoneNum = mNumberInput.getText();
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        phoneNum = phoneNum.replace(" ", "");
        if (phoneNum.length() != 11) {
            return false;
        }
        return isValidPhoneNum(phoneNum);
    }

    private boolean checkCode() {
        // Null while initNumberInput is running: setPreNum triggers checkEnable before
        // initCodeInput has assigned this field.
        if (mCodeInput == null) {
            return false;
        }
        String code = mCodeInput.getText();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Spaces are removed before the length test, so "12 34 56" becomes "123456" and passes,
        // while "12345" fails.
        code = code.replace(" ", "");
        if (code.length() != 6) {
            return false;
        }
        return isNumeric(code);
    }

    private boolean isValidPhoneNum(String phoneNum) {
        for (int i = 0; i < phoneNum.length(); ++i) {
            if (!Character.isDigit(phoneNum.charAt(i)) && phoneNum.charAt(i) != '*') {
                return false;
            }
        }
        return true;
    }

    private boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); ++i) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first successful send animates. Once the code field is visible, resends return here
     * at once.
     */
    private void showAnimation() {
        if (mCodeInput.getVisibility() == View.VISIBLE) {
            return;
        }

        mCodeInput.setVisibility(View.VISIBLE);

        final ObjectAnimator moveCode = ObjectAnimator.ofFloat(
                mCodeInput, View.TRANSLATION_Y, -mCodeInput.getHeight(), 0, 0);
        final ObjectAnimator moveAgreement = ObjectAnimator.ofFloat(
                mAgreementView, View.TRANSLATION_Y, -mAgreementView.getHeight(), 0, 0);
        AnimatorSet set = new AnimatorSet();
        // AnimatorSet.setDuration applies to each child. Without the agreement view only the code
        // field moves, for 300ms. Otherwise the code field moves for 600ms and then the agreement
        // view moves for 600ms.
        if (mAgreementView.getVisibility() == View.GONE) {
            set.play(moveCode);
            set.setDuration(300);
        } else {
            set.play(moveAgreement).after(moveCode);
            set.setDuration(600);
        }
        set.start();
        moveCode.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCodeInput.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the agreement view is shown, focus and the keyboard wait for its slide to
                // end; the moveAgreement listener below handles that.
                if (mAgreementView.getVisibility() == View.GONE) {
                    mCodeInput.requestFocus();
                    KeyboardUtil.popInputMethod(mCodeInput.getEditText());
                } else {
                    mAgreementView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        moveAgreement.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCodeInput.requestFocus();
                KeyboardUtil.popInputMethod(mCodeInput.getEditText());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Always refreshes the send button first, then enables Next only when both the number and the
     * code pass their format checks. The null checks cover text changes that fire during
     * initNumberInput, before the Next button is found.
     */
    private void checkEnable() {
        mCheckCodeButton.updateSendButtonEnableStatus();
        if (checkPhoneNum() && checkCode()) {
            if (mNextStepButton == null) {
                return;
            }
            mNextStepButton.setEnabled(true);
        } else {
            if (mNextStepButton == null) {
                return;
            }
            mNextStepButton.setEnabled(false);
        }
    }

    /**
     * 点击服务协议，弹出弹窗
     */
    private void openRegisterAgreementDialog() {
        KeyboardUtil.hideInputMethod(getActivity());
        // The dialog offers two contract pages. Each action opens its page and then calls
        // realDismiss on the dialog.
        final BottomPopupActionDialog dialog = new BottomPopupActionDialog(getActivity());
        dialog.addAction("账户服务合同", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegisterAgreement("https://a.app.example/fd-igi8pg2m/index.html");//账号服务合同
                dialog.realDismiss();
            }
        });

        dialog.addAction("会员服务合同", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openRegisterAgreement("https://a.app.example/fd-igi99l4f/index.html");//会员服务合同

                dialog.realDismiss();
            }
        });

        dialog.show();
    }

    private void openRegisterAgreement(String url) {
        // Opens the page in an H5 container, passing the back-behaviour and option-menu parameters
        // as a query string.
        Nav.from(getContext()).toH5(url, "backBehavior=pop&showOptionMenu=false");
    }


    /**
     * Builds the device and app data the risk client needs for this page. The two security tokens
     * are added only when the SDK returns a token result. The same device id is stored under both
     * "utdid" and "tid".
     */
    private void updateRdsData() {
        Map<String, String> rdsData = new HashMap<>();
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(getContext()).getTokenResult();
        if(tokenResult != null) {
            rdsData.put("umidToken", tokenResult.umidToken);
            rdsData.put("apdidToken", tokenResult.apdidToken);
        }
        rdsData.put("utdid", UTDevice.getUtdid(getContext()));
        rdsData.put("tid", UTDevice.getUtdid(getContext()));
        rdsData.put("appver", AppUtils.getVersion(getContext()));
        rdsData.put("appname", "mayibank");
        rdsData.put("appPackageName", AppUtils.getPackageName(getContext()));
        rdsData.put("appkey", "APP_KEY_PLACEHOLDER");
        rdsData.put("pageName", RDS_PAGE_NAME);
        rdsData.put("refPageName", "alibank");
        mRdsClient.onPage(getActivity().getApplicationContext(), rdsData,false);
    }

    private void noticeSmsTimes(RegisterResult registerResult) {
        // A null result or a missing parameter map becomes "", which falls through to the plain
        // "code sent" toast.
        noticeSmsTimes(registerResult!=null && registerResult.respParamsMap!=null?registerResult.respParamsMap.get("remaindSendTimes"):"");
    }

    /**
     * Empty strings and strings that do not parse as integers, such as "abc", both end in the
     * plain "code sent" toast.
     */
    private void noticeSmsTimes(String times) {
        if (TextUtils.isEmpty(times)) {
            mAlertHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
        } else {
            try {
                noticeSmsTimes(Integer.valueOf(times));
            } catch (Exception e) {
                mAlertHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Maps the remaining count to a toast. 1 or 2 shows the number of sends left, 0 says no more
     * sends are possible, and any other value, for example 5 or -1, shows the plain message.
     */
    private void noticeSmsTimes(int times) {
        try {
            if (times > 0 && times <= 2) {
                mAlertHelper.toast("验证码已发送，你还能发送" + times + "次", Toast.LENGTH_SHORT);
            } else {
                if (times == 0) {
                    mAlertHelper.toast("验证码已发送，不能再发啦", Toast.LENGTH_SHORT);
                } else {
                    mAlertHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e){
            mAlertHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the remaining-sends toast, clears the number error and replaces mToken with the token
     * from the reply, which the resend and validate calls then use.
     */
    private void handleSendSmsSuccess(RegisterResult registerResult) {
        noticeSmsTimes(registerResult);
        mNumberInput.setErrorEnabled(false);
        mToken = registerResult.token;
        mHasSendSms = true;

        getAlipayImageInfoIfNeed();
    }

    private void handleSendSmsFailed(RegisterResult registerResult) {
        // Reset first, so the next tap is sent as a first send again through sendSms.
        mHasSendSms = false;
        if (isOperationTimeOut(registerResult.resultCode, registerResult.resultView)) {
            return;
        }

        String errorCode = getErrorCode(registerResult.resultCode);

        // Code "054" shows an alert. For the upgrade biz type it is a single acknowledgement and
        // the method returns at once. Otherwise the alert offers a login action, which passes the
        // typed number as "name", opens the login route and finishes this activity, or a cancel
        // action.
        if ("054".equals(errorCode)) {
            if ("INDIVIDUAL_UPGRADE_CERTIFY".equals(mBizType)) {
                mAlertHelper.alert(null, registerResult.resultView, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null, null);
                return;
            } else {
                mAlertHelper.alert(null, registerResult.resultView, "立即登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", mNumberInput.getText());
                        Nav.from(getActivity()).withExtras(bundle).toUri("mybank://login/account");
                        getActivity().finish();
                    }
                }, "换个号码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        } else if ("060".equals(getErrorCode(registerResult.resultCode))) {
            mAlertHelper.alert(null, registerResult.resultView, "确定", null, null, null);
        } else if ("092".equals(getErrorCode(registerResult.resultCode))) {
            mAlertHelper.alert(null, registerResult.resultView, "知道了", null, null, null);
        } else if ("052".equals(getErrorCode(registerResult.resultCode))) {
            // Code "052" shows the message inline on the number field and returns, so the error is
            // not cleared by the last line.
            mNumberInput.setError(registerResult.resultView);
            return;
        } else {
            Request.defaultOnDataError(getActivity(), 0, registerResult, this);
        }
        // Every branch that does not return clears the number field's error state.
        mNumberInput.setErrorEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public String getPageName() {
        return "page_register_phonetest";
    }

    /**
     * When the welcome-dialog dismiss broadcast arrives, the keyboard is raised again for the
     * number field; the null check covers the case where the field has not been set yet.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mNumberInput != null) {
                KeyboardUtil.popInputMethod(mNumberInput.getEditText());
            }
        }
    }
}
