/*
 * Collects a new login password, checks it locally and submits it through SetLoginPasswordFacade
 * with the inherited token and business type, moving to the next step on success. initView builds
 * the title, the password field with a show/hide toggle, the next button and an enablement check;
 * initData then creates the facade and reads the ID card number from the arguments. Clicking next
 * trims the text and runs checkPassword; only when that passes does it show progress and subscribe
 * to the request. Errors that isOperationTimeOut accepts end there, and all others go to
 * mDefaultOnError.
 */
package com.norriria.android.account.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.SetLoginPasswordFacade;
import com.norriria.android.account.utils.PasswordFormatCheckUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;

import rx.functions.Action1;

public class SetLoginPasswordFragment extends AbsAccountFragment {

    private SetLoginPasswordFacade mSetLoginPasswordFacade;
    private MDTextInput mPasswordInput;
    private Button mNextStepButton;
    private EditTextHasNullChecker mHasNullChecker;
    private String mIdCardNum;
    private boolean mShowPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_set_login_password, container, false);

        // initView runs before initData; this works because the facade and the ID card number are
        // only read later, inside click handlers.
        initView();
        initData();

        return mContentView;
    }

    @Override
    protected void initView() {
        initTitle();
        initPasswordInput();
        initNext();
        attachNullChecker();
    }

    @Override
    protected void initData() {
        super.initData();
        mSetLoginPasswordFacade = new SetLoginPasswordFacade(this);
        mIdCardNum = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber);
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        SpannableString string = new SpannableString("设置6～20位登录密码,");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00A2AC"));
        // Indices 7 to 11, end exclusive, color the four characters 登录密码 in the title; changing
        // the text means recomputing both indices.
        string.setSpan(colorSpan, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(string);
    }

    private void initPasswordInput() {
        mPasswordInput = (MDTextInput) mContentView.findViewById(R.id.passwordInput);
        mPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mPasswordInput.setMaxLength(20);
        final ImageButton imageButton = new ImageButton(getContext());
        imageButton.setBackgroundResource(R.drawable.icon_show_password);
        // The field starts in visible-password mode, so the flag starts true to match the show
        // icon set just above.
        mShowPassword = true;
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPassword = !mShowPassword;
                if (mShowPassword) {
                    mPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imageButton.setBackgroundResource(R.drawable.icon_show_password);
                    UserTrack.trackClick("register_Loginpin_show_clk", mBizType, mScene);
                } else {
                    // Hidden mode combines TYPE_CLASS_TEXT with the password variation, while the
                    // visible mode passes the variation alone.
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imageButton.setBackgroundResource(R.drawable.icon_hide_password);
                    UserTrack.trackClick("register_Loginpin_hide_clk", mBizType, mScene);
                }
                // After the input type changes, the cursor is placed after the last character so
                // typing continues at the end.
                mPasswordInput.getEditText().setSelection(mPasswordInput.getText().length());
            }
        });
        // The toggle sits inside the field at 30 by 24 dp, converted to pixels for the current
        // screen density.
        mPasswordInput.setCustomView(imageButton, new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 30f), DensityUtil.dip2px(getContext(), 24f)));
        // Focus and the soft keyboard are requested right away so the user can type without
        // tapping the field.
        mPasswordInput.getEditText().requestFocus();
        KeyboardUtil.popInputMethod(mPasswordInput.getEditText());
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    private void attachNullChecker() {
        mHasNullChecker = new EditTextHasNullChecker() {
            @Override
            public void validate() {
                super.validate();
                // This rule only narrows the base check: the button stays enabled only if the base
                // validate left it enabled and the text has at least 6 characters, so a
                // 5-character entry disables it.
                if (mNextStepButton.isEnabled()) {
                    mNextStepButton.setEnabled(mPasswordInput.getText() != null && mPasswordInput.getText().length() >= 6);
                }
            }
        };
        mHasNullChecker.addNeedEnabledButton(mNextStepButton);
        mHasNullChecker.addNeedCheckView(mPasswordInput.getEditText());
    }

    /**
     * Rules are checked in order and only the first failure sets the error message; for example,
     * 123456 stops at the all-digits rule. Returns true only when every rule passes and every
     * character is printable ASCII.
     */
    private boolean checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            mPasswordInput.setError("请输入登录密码哦");
            return false;
        }

        int pwdLength = pwd.length();
        boolean isQuestionLegal = true;
        if (pwd.contains(" ")) {
            isQuestionLegal = false;
            mPasswordInput.setError("密码不能包含空格哦");
        } else if (pwdLength < 6 || pwdLength > 20) {
            isQuestionLegal = false;
            mPasswordInput.setError("请输入6-20位登录密码");
        } else if (PasswordFormatCheckUtils.isAllNumber(pwd)) {
            isQuestionLegal = false;
            mPasswordInput.setError("密码全是数字不安全哦");
        } else if (PasswordFormatCheckUtils.isAllLetter(pwd)) {
            isQuestionLegal = false;
            mPasswordInput.setError("密码全是字母不安全哦");
        } else if (PasswordFormatCheckUtils.isAllSymbol(pwd)) {
            isQuestionLegal = false;
            mPasswordInput.setError("密码全是符号不安全哦");
        } else if (PasswordFormatCheckUtils.isContainThisString(pwd, mIdCardNum)) {
            isQuestionLegal = false;
            mPasswordInput.setError("密码使用身份证号中的连续数字不安全哦");
        }
        if (isQuestionLegal) {
            // Runs only when no earlier rule failed. Any character outside space through tilde
            // (0x20 to 0x7E), such as a CJK character or a tab, is rejected; spaces were already
            // rejected above.
            for (int i = 0; i < pwd.length(); i++) {
                char c = pwd.charAt(i);
                if (!(c >= ' ' && c <= '~')) {
                    mPasswordInput.setError("登录密码格式错了哦");
                    return false;
                }
            }
        }

        return isQuestionLegal;
    }

    private void onNext() {
        UserTrack.trackClick("register_Loginpin_next_clk", mBizType, mScene);
        // Because of the trim, an input like "  abc123 " is both checked and sent as "abc123".
        final String pwd = mPasswordInput.getText().trim();
        mPasswordInput.clearFocus();

        if (checkPassword(pwd)) {
            showProgress(true);
            mSetLoginPasswordFacade.setLoginPassword(mToken, mBizType, pwd).subscribe(new Action1<Object>() {
                @Override
                public void call(Object object) {
                    next();
                    showProgress(false);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showProgress(false);
                    // Only business exceptions carry a RegisterResult. Its resultCode and
                    // resultView decide whether isOperationTimeOut takes the failure, in which
                    // case the default error handler is skipped.
                    if (throwable instanceof RpcBizException) {
                        RegisterResult result = (RegisterResult) ((RpcBizException) throwable).getResult();
                        if (isOperationTimeOut(result.resultCode, result.resultView)) {
                            return;
                        }
                    }
                    mDefaultOnError.call(throwable);
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "page_register_Loginpin";
    }
}
