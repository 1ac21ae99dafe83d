/*
 * Collects a six-digit payment password twice on a two-page pager, then encrypts it and submits it
 * through SetPayPasswordFacade. The first input's listener validates a complete entry with
 * checkPwdFormat and moves to page two. The second input's listener compares the two entries and
 * either calls onNext or clears both and returns to page one with a mismatch message. onNext
 * blocks back navigation on the hosting AbsFragmentActivity while the request runs. On success it
 * stores response values in the fragment arguments before calling next(); the phone and ID card
 * numbers read in initData feed the format rules.
 */
package com.norriria.android.account.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.SetPayPasswordFacade;
import com.norriria.android.account.utils.PasswordFormatCheckUtils;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.widget.MYSixNumMDInputBox;
import com.norriria.mobile.commonui.widget.MYBasePwdInputBox;
import com.norriria.mobile.commonui.widget.MYCustomViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SetPayPasswordFragment extends AbsAccountFragment {

    private SetPayPasswordFacade mSetPayPasswordFacade;
    private MYSixNumMDInputBox mFirstInput;
    private MYSixNumMDInputBox mSecondInput;
    private String mPhoneNum;
    private String mIDCardNum;
    private TextView mErrorText;
    private TextView mTitle;
    private TextView mSubTitle;
    private MYCustomViewPager mViewPager;
    /**
     * Holds the two input boxes as pager pages, the first entry at index 0 and the confirmation at
     * index 1; it is filled in initInput before the adapter is set.
     */
    private List<View> mViewList = new ArrayList<>();

    class PwdPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the prebuilt page view itself and returns it as the page key, which
         * isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_set_pay_password, container, false);

        // initView runs before initData; the listeners that read the phone and ID numbers fire
        // only on later input, after both are set.
        initView();
        initData();

        return mContentView;
    }

    @Override
    protected void initView() {
        initTitle();
        initInput();

        // Assigned after initInput, but the input listeners use it only when they fire, by which
        // time it is set.
        mErrorText = (TextView) mContentView.findViewById(R.id.error);
    }

    @Override
    protected void initData() {
        super.initData();
        mSetPayPasswordFacade = new SetPayPasswordFacade(this);
        mPhoneNum = getArguments().getString("phoneNo");
        mIDCardNum = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber);
    }

    private void initTitle() {
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        mSubTitle = (TextView) mContentView.findViewById(R.id.subTitle);
        resetTitle();
    }

    private void setTitleAgain() {
        mTitle.setText("请再输入一次");
        mSubTitle.setVisibility(View.INVISIBLE);
    }

    private void resetTitle() {
        SpannableString string = new SpannableString("设置交易密码,");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00A2AC"));
        // Indices 2 to 6, end exclusive, color the characters 交易密码 in the title text.
        string.setSpan(colorSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(string);
        mSubTitle.setVisibility(View.VISIBLE);
    }

    private MYSixNumMDInputBox createInput() {
        MYSixNumMDInputBox mdTextInput = new MYSixNumMDInputBox(getContext());
        mdTextInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mdTextInput.getSafeEditText().setOKText("确定");
        // The OK key on the secure keyboard starts disabled; only a matching second entry enables
        // it.
        mdTextInput.getSafeEditText().setOnShowEnableOk(false);
        mdTextInput.getSafeEditText().setOkEnabled(false);

        return mdTextInput;
    }

    private void initInput() {
        mViewPager = (MYCustomViewPager) mContentView.findViewById(R.id.viewPager);
        // Swiping is disabled, so pages change only through the setCurrentItem calls in the
        // listeners.
        mViewPager.setCanScroll(false);
        mFirstInput = createInput();
        mFirstInput.setPwdInputListener(new MYBasePwdInputBox.PWDInputListener2() {
            @Override
            public void pwdInputed(int currentLength, Editable editable) {
                if(editable==null)
                    return;
                //完成输入
                if(editable.length()==6){
                    if(checkPwdFormat(editable.toString())){
                        mViewPager.setCurrentItem(1,true);
                        setTitleAgain();
                        // The confirmation box is cleared each time page two is shown, so a stale
                        // entry is never compared.
                        mSecondInput.clearInput();
                        mErrorText.setText("");
                    }
                    else{
                        mFirstInput.clearInput();
                    }
                    return;
                }
            }
        });

        mSecondInput = createInput();
        mSecondInput.setPwdInputListener(new MYBasePwdInputBox.PWDInputListener2() {
            @Override
            public void pwdInputed(int currentLength, Editable editable) {
                if(editable==null)
                    return;

                if(TextUtils.isEmpty(mSecondInput.getInputValue())){
                    return;
                }

                if(editable.length()==6){
                    // Compares the two boxes' input values. For example, 135790 followed by 135790
                    // submits, while 135790 followed by 135791 resets both pages.
                    if(mSecondInput.getInputValue().equals(mFirstInput.getInputValue())){
                        mSecondInput.getSafeEditText().setOkEnabled(true);

                        onNext();
                    }
                    else{
                        mSecondInput.clearInput();
                        mSecondInput.getSafeEditText().setOkEnabled(false);
                        // On a mismatch, both boxes are cleared and the flow restarts at the first
                        // page with the default title and a visible error.
                        mViewPager.setCurrentItem(0);
                        mFirstInput.clearInput();
                        mErrorText.setText("密码不一致，请重新输入");
                        mErrorText.setVisibility(View.VISIBLE);
                        resetTitle();
                    }
                }
            }
        });

        mViewList.add(mFirstInput);
        mViewList.add(mSecondInput);

        PwdPageAdapter mPagerAdapter = new PwdPageAdapter();
        mViewPager.setAdapter(mPagerAdapter);

        // Focus and the secure keyboard go to the first box so entry can start at once.
        mFirstInput.getSafeEditText().requestFocus();
        mFirstInput.getSafeEditText().showSafeKeyboard();
    }

    private void onNext() {
        // Both boxes hold the same value at this point, so reading the first one is enough.
        String pwd = mFirstInput.getInputValue();
        // The password is passed through the CipherService, found by interface name in
        // ServiceManager, before it reaches the facade.
        String encodePwd = ((CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName())).encrypt_Hard_RSA_Base64(pwd);
        ((AbsFragmentActivity) getActivity()).setForbidBack(true);
        // The request runs with back navigation blocked on the hosting activity; only the
        // non-timeout error path re-allows it.
        mSetPayPasswordFacade.setPayPassword(mToken, mBizType, encodePwd).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                mSecondInput.getSafeEditText().closeSafeKeyboard();
                RegisterResult registerResult = (RegisterResult) object;
                // isOpenAccountRealTime and L2TOL4 are always written, possibly as null when
                // absent from the map. registerMessage is written only when non-empty, so an
                // existing argument value survives.
                getArguments().putString("isOpenAccountRealTime", registerResult.respParamsMap.get("isOpenAccountRealTime"));
                String registerMessage = registerResult.respParamsMap.get("registerMessage");
                if (!TextUtils.isEmpty(registerMessage)) {
                    getArguments().putString("registerMessage", registerMessage);
                }
                getArguments().putString("L2TOL4", registerResult.respParamsMap.get("L2TOL4"));
                next();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    RegisterResult result = (RegisterResult) ((RpcBizException) throwable).getResult();
                    // When isOperationTimeOut returns true, the handler stops here, so back stays
                    // blocked and mDefaultOnError is not called.
                    if (isOperationTimeOut(result.resultCode, result.resultView)) {
                        return;
                    }
                }
                ((AbsFragmentActivity) getActivity()).setForbidBack(false);
                mDefaultOnError.call(throwable);
            }
        });
    }

    /**
     * Picks the first failing rule's message, but the digit loop afterwards runs regardless and
     * overrides it: 12a456 reports the digits-only message even if an earlier rule also matched.
     * An empty string skips the loop and reports the empty-input message. Any message goes to
     * mErrorText and the method returns false.
     */
    private  boolean checkPwdFormat(String pwd) {
        String error = null;
        if (TextUtils.isEmpty(pwd)) {
            error = "请输入密码哦";
        } else if (pwd.contains(" ")) {
            error = "密码不能包含空格哦";
        } else if (PasswordFormatCheckUtils.isSequentialSameNumber(pwd)) {
            error = "密码使用相同数字不安全哦";
        } else if (PasswordFormatCheckUtils.isSequentialNumber(pwd, true)) {
            error = "密码使用连续数字不安全哦";
        } else if (PasswordFormatCheckUtils.isContainThisString(pwd, mPhoneNum)) {
            error = "密码使用手机号中的连续数字不安全哦";
        } else if (PasswordFormatCheckUtils.isContainThisString(pwd, mIDCardNum)) {
            error = "密码使用身份证号中的连续数字不安全哦";
        }
        for (int i = 0; i < pwd.length(); i++) {
            if (!Character.isDigit(pwd.charAt(i))) {
                error = "密码只可以使用数字哦";
                mErrorText.setText(error);
                return false;
            }
        }
        if (error != null) {
            mErrorText.setText(error);
            return false;
        }

        return true;
    }

    @Override
    public String getPageName() {
        return "page_register_Traderpin";
    }
}
