/*
 * Runs the last account-opening step, where the user types a six-digit trade password twice on a
 * two-page pager that the user cannot swipe, and then submits it. The first box checks the format
 * locally, may compare its hash with birthday and mobile hashes from the server, and moves to the
 * second page. The second box compares the two entries and calls onNext. onNext RSA-encrypts the
 * password, submits it through SetPayPasswordFacade, and routes the result to handleSuccessResult,
 * addFaceInfo, an identity-verification retry through onCTU and setPasswordAgain, or
 * resetAfterFailure. Back is forbidden before each submission, and only resetAfterFailure allows
 * it again.
 */
package com.norriria.android.account.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.register.CustomerInfoQueryResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.SetPayPasswordFacade;
import com.norriria.android.account.utils.PasswordFormatCheckUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.CipherServiceImpl;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.commonui.widget.MYBasePwdInputBox;
import com.norriria.mobile.commonui.widget.MYCustomViewPager;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * mToken, mBizType, mScene and mTakeIdCard are used here but not declared, so they come from the
 * base class; the tracking calls send mScene and mTakeIdCard with every event.
 */
public class SetPayPasswordV2Fragment extends AbsAccountFragment {
    /**
     * The first-entry box; its getInputValue() is both the value compared by the second box and
     * the value onNext encrypts.
     */
    private MYSixNumberPwdInputBox mFirstInput;
    /**
     * The confirmation box, shown on pager page 1 only after the first entry passes all its
     * checks.
     */
    private MYSixNumberPwdInputBox mSecondInput;

    private MYCustomViewPager mViewPager;
    /**
     * Holds the pages in pager order: index 0 is mFirstInput and index 1 is mSecondInput, so
     * setCurrentItem(0) and setCurrentItem(1) pick a box.
     */
    private List<View> mViewList = new ArrayList<>();

    private TextView mErrorText;
    private TextView mSubTitle;
    private TextView mTitle;

    private SetPayPasswordFacade mSetPayPasswordFacade;
    private String mPhoneNum;   //手机号
    private String mIDCardNum;  //身份证号

    /**
     * Config key that, when its value is exactly the string "true", skips the server birthday and
     * mobile check after the first entry.
     */
    private static final String SWITCH_KEY = "open_account_set_pwd_check_NO_birth_mobile";//开关

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData and the tracking call, because every find-by-id below
        // reads mContentView.
        mContentView = inflater.inflate(R.layout.fragment_set_pay_password_v2, container, false);
        initView();
        initData();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b2449",this);
        return mContentView;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initInput();
        mErrorText = (TextView) mContentView.findViewById(R.id.error);

    }

    @Override
    protected void initData() {
        super.initData();
        mSetPayPasswordFacade = new SetPayPasswordFacade(this);
        // Both values come from the fragment arguments and are read later by checkPwdFormat; a
        // missing key leaves the field null.
        mPhoneNum = getArguments().getString("phoneNo");
        mIDCardNum = getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber);
        UserTrack.openPage("page_register_traderpin", mScene, mTakeIdCard);
    }

    private void initTitleBar() {
        final MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        // Pressing back does not leave at once; it opens a confirm dialog, and only the "leave"
        // button finishes the activity.
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_traderpin_close_clk", mScene, mTakeIdCard);
                TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1417", titleBar);
                // The message asks whether the user really wants to leave; "离开" leaves and "继续"
                // stays on the page.
                alert("", "还没有操作完,真的要离开么？", "离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserTrack.trackClick("register_quit_confirm_clk", mScene, mTakeIdCard, "page_register_traderpin");
                        Map<String,String> map= new HashMap<>();
                        map.put("idphotoChoice", mTakeIdCard);
                        map.put("scenaryCode", mScene);
                        // The page end uses the same title bar object as the page start.
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417", titleBar,"MYBANKAPP", map);
                        getActivity().finish();
                    }
                }, "继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserTrack.trackClick("register_quit_no_clk", mScene, mTakeIdCard, "page_register_traderpin");
                        Map<String,String> logMap= new HashMap<>();
                        logMap.put("idphotoChoice", mTakeIdCard);
                        logMap.put("scenaryCode", mScene);
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417", titleBar,"MYBANKAPP",logMap);
                    }
                });
                UserTrack.openPage("page_register_quit", mScene, mTakeIdCard, "page_register_traderpin");
            }
        });
    }

    private void initTitle() {
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        mSubTitle = (TextView) mContentView.findViewById(R.id.subTitle);
        resetTitle();
    }

    private void setTitleAgain() {
        mTitle.setText("请再输入一次");
        mSubTitle.setVisibility(View.GONE);
    }

    private void resetTitle() {
        // The four-character span from index 6 to 10 (end exclusive) covers the last four
        // characters of this ten-character string, so only "交易密码" is drawn in blue.
        SpannableString spannableString = new SpannableString("设置网商银行交易密码");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3199FC"));
        spannableString.setSpan(colorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText("最后一步");
        mSubTitle.setText(spannableString);
        mSubTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Each box gets the OK label "确定" with OK disabled; the second box enables OK only when both
     * entries match.
     */
    private MYSixNumberPwdInputBox createInput() {
        MYSixNumberPwdInputBox input = new MYSixNumberPwdInputBox(getContext());
        input.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        input.getSafeEditText().setOKText("确定");
        input.getSafeEditText().setOnShowEnableOk(false);
        input.getSafeEditText().setOkEnabled(false);
        return input;
    }


    private void initInput() {
        mViewPager = (MYCustomViewPager) mContentView.findViewById(R.id.viewPager);
        // With scrolling off, the page changes only through the setCurrentItem calls in the
        // listeners and resetAfterFailure.
        mViewPager.setCanScroll(false);
        mFirstInput = createInput();
        mFirstInput.setPwdInputListener(new MYBasePwdInputBox.PWDInputListener2() {
            @Override
            public void pwdInputed(int pwdBoxHash, final Editable pwd) {
                if (pwd == null) {
                    return;
                }
                // Shorter input is ignored; the checks run only once all six digits are present.
                if(pwd.length()==6) {

                    final String mPassword = pwd.toString();

                    // On failure, checkPwdFormat has already written the reason into mErrorText,
                    // and the box is cleared below.
                    if (checkPwdFormat(mPassword)) {  //拦截不合法的交易密码

                        // The config service is looked up on every completed entry, so a change to
                        // the switch applies to the next attempt.
                        if (TextUtils.equals(((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig(SWITCH_KEY), "true")) { //开关成功，直接通过
                            mViewPager.setCurrentItem(1, true);
                            setTitleAgain();
                            mSecondInput.clearInput();
                            mErrorText.setText("");
                        } else {
                            //如果账户中的生日或电话号和交易密码已有的连续6位数字相同,需要拦截
                            mSetPayPasswordFacade.checkPayPassword(mToken, "setTransPassword").subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object result) {
                                    // Any result that is not a CustomerInfoQueryResult, including
                                    // null, skips the sensitive checks and still advances to the
                                    // second page.
                                    if (result != null && result instanceof CustomerInfoQueryResult) { //查询成功
                                        CustomerInfoQueryResult customerInfoQueryResult = (CustomerInfoQueryResult) result;
                                        // Birthday is checked before mobile, so a password
                                        // matching both shows only the birthday message.
                                        if (customerInfoQueryResult.sensitiveData != null && isSatisfied(mPassword, customerInfoQueryResult.sensitiveData.get("birthDay"))) {
                                            mErrorText.setText("不能用生日中连续6位数字作为密码");
                                            mFirstInput.clearInput();
                                            return;
                                        } else if (customerInfoQueryResult.sensitiveData != null && isSatisfied(mPassword, customerInfoQueryResult.sensitiveData.get("mobile"))) {
                                            mErrorText.setText("不能用手机号中连续6位数字作为密码");
                                            mFirstInput.clearInput();
                                            return;
                                        }
                                    }
                                    mViewPager.setCurrentItem(1, true);
                                    setTitleAgain();
                                    mSecondInput.clearInput();
                                    mErrorText.setText("");
                                }

                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed query does not block the user; it advances exactly
                                    // as a passing check does.
                                    mViewPager.setCurrentItem(1, true);
                                    setTitleAgain();
                                    mSecondInput.clearInput();
                                    mErrorText.setText("");
                                }
                            });
                        }
                    } else {
                        // mErrorText keeps the message set by checkPwdFormat; only the box is
                        // cleared.
                        mFirstInput.clearInput();
                    }
                }
                else{
                    int len=pwd.length();
                }
            }
        });
        mSecondInput = createInput();
        mSecondInput.setPwdInputListener(new MYBasePwdInputBox.PWDInputListener2() {
            @Override
            public void pwdInputed(int i, final Editable pwd) {
                if (pwd == null) {
                    return;
                }
                // A cleared box can still call the listener; an empty value returns here, so
                // clearInput() does not count as a mismatch.
                if (TextUtils.isEmpty(mSecondInput.getInputValue())) {
                    return;
                }
                if(pwd.length()==6) {

                    // Matching entries enable OK and submit at once; a mismatch clears both boxes
                    // and returns to page 0 with the title reset.
                    if (mSecondInput.getInputValue().equals(mFirstInput.getInputValue())) {
                        mSecondInput.getSafeEditText().setOkEnabled(true);
                        onNext();
                    } else {
                        mSecondInput.clearInput();
                        mSecondInput.getSafeEditText().setOkEnabled(false);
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
        // The adapter reads mViewList, so both boxes must be added before it is set.
        mViewPager.setAdapter(new PwdPageAdapter());

        mFirstInput.getSafeEditText().requestFocus();
        mFirstInput.getSafeEditText().showSafeKeyboard();
    }

    private void onNext() {
        // At this point the two entries are known to be equal, so reading the first box gives the
        // password the user confirmed.
        final String pwd = mFirstInput.getInputValue();
        // Only the RSA/Base64 ciphertext leaves this method; the same encryptPwd is reused
        // unchanged on the verification retry.
        final String encryptPwd = (((CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName())).encrypt_Hard_RSA_Base64(pwd));
        ((AbsFragmentActivity) getActivity()).setForbidBack(true);
        // The success callback casts to RegisterResult, so the facade must emit that type.
        mSetPayPasswordFacade.setPayPasswordV2(getActivity(), mToken, mBizType, encryptPwd).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                RegisterResult result = (RegisterResult) o;
                handleSuccessResult(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // RpcBizException is handled by its result. Any other error returns to the entry
                // page with back allowed again.
                if (!(throwable instanceof RpcBizException)) {
                    resetAfterFailure();
                } else {
                    RegisterResult result = (RegisterResult) ((RpcBizException) throwable).getResult();
                    String errorCode = RpcErrorUtils.getErrorCode(result.resultCode);
                    // RpcErrorUtils pulls the code from resultCode; "278" opens the
                    // face-information dialog, and every other code goes to handleFailedResult.
                    if(("278").equals(errorCode)){        //补全信息跳转
                        addFaceInfo(result);
                    } else {
                        handleFailedResult(result, encryptPwd);
                    }
                }
            }
        });
    }

    private void handleSuccessResult(RegisterResult result) {
        mSecondInput.getSafeEditText().closeSafeKeyboard();
        // Writes isOpenAccountRealTime and cardNo (taken from the mayibankCardNo response key)
        // into this fragment's arguments Bundle before next().
        getArguments().putString("isOpenAccountRealTime", result.respParamsMap.get("isOpenAccountRealTime"));
        getArguments().putString("cardNo", result.respParamsMap.get("mayibankCardNo"));
        // Only the first failReason entry is kept, and only when the list is non-empty.
        if (result.mybankRoleInfo != null && result.mybankRoleInfo.failReason != null && result.mybankRoleInfo.failReason.size() > 0) {
            getArguments().putString("verifyReason", result.mybankRoleInfo.failReason.get(0));
        }
        next();
    }

    private void handleFailedResult(RegisterResult result, final String encryptPwd) {
        //operation time out
        if (isOperationTimeOut(result.resultCode, result.resultView)) {
            return;
        }

        //需要核身验证
        if ("425".equals(getErrorCode(result.resultCode))) {
            onCTU(result.ctuVerifyId, encryptPwd);
            return;
        }
        // Reset comes before onDataError, so the input state is already restored when the base
        // class handles the error.
        resetAfterFailure();
        onDataError(0, result);
    }

    /**
     * This is the only place that lets the activity go back again after a submission forbade it;
     * it also clears both boxes and returns to page 0.
     */
    private void resetAfterFailure() {
        ((AbsFragmentActivity) getActivity()).setForbidBack(false);
        mSecondInput.clearInput();
        mSecondInput.getSafeEditText().setOkEnabled(false);
        mViewPager.setCurrentItem(0);
        mFirstInput.clearInput();
        mErrorText.setText("密码设置失败，请重新输入");
        mErrorText.setVisibility(View.VISIBLE);
        resetTitle();
    }

    private void setPasswordAgain(String verifyId, final String encryptPwd) {
        ((AbsFragmentActivity) getActivity()).setForbidBack(true);
        // Same call as in onNext, with the verifyId added; it is built from getContext() rather
        // than getActivity().
        mSetPayPasswordFacade.setPayPasswordV2(getContext(), mToken, mBizType, encryptPwd, verifyId).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                RegisterResult result = (RegisterResult) o;
                handleSuccessResult(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Unlike onNext, there is no "278" branch here; a business error goes straight to
                // handleFailedResult, so another "425" starts a new verification.
                if (throwable instanceof RpcBizException) {
                    RegisterResult result = (RegisterResult) ((RpcBizException) throwable).getResult();
                    handleFailedResult(result, encryptPwd);
                } else {
                    resetAfterFailure();
                }
            }
        });
    }

    /**
     * Starts identity verification for the given verifyId; this is reached only from
     * handleFailedResult.
     */
    private void onCTU(final String verifyId, final String encryptPwd) {
        Bundle verifyEngineParam = new Bundle();
        verifyEngineParam.putString("gwUrl", DefaultConfig.getDefaultConfig("gateway_url"));
        verifyEngineParam.putString("pubkey", "mybank");
        final RpcService rpcService = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName()));
        // Injects an adapter so the verification engine builds its RPC proxies through the app's
        // RpcService; setGW has an empty body, so the gateway comes only from the gwUrl bundle
        // entry.
        IRpcServiceInjector.getInstance().inject(new IRpcService() {

            @Override
            public <T> T getRpcProxy(Class<T> tClass) {
                return rpcService.getRpcProxy(tClass);
            }

            @Override
            public void setGW(String s) {

            }

        });
        // The result arrives in the listener below; nothing after this call waits for it.
        VerifyIdentityEngine.getInstance(getContext()).startVerifyByVerifyId(verifyId, null, "fccustprod_mybankOpenAccount_reapply_register_mobileClient", verifyEngineParam, new VIListenerByVerifyId() {
            @Override
            public void onVerifyResult(String verifyId, String verifyType, String referToken, VerifyIdentityResult vir) {
                // Code "1000" resubmits with the verifyId. Every other code resets the inputs, and
                // only codes other than "1003" also show the engine's message as a toast.
                if (TextUtils.equals(vir.getCode(), "1000")) {
                    setPasswordAgain(verifyId, encryptPwd);
                } else {
                    if (!TextUtils.equals(vir.getCode(), "1003")) {
                        toast(vir.getMessage(), Toast.LENGTH_LONG);
                    }
                    String logMsg;    // 服务端记录下
                    // The verifyId and the result code are logged as a monitor exception before
                    // the reset.
                    logMsg = "[verify fail] verifyId:" + verifyId + " msg:" + vir.getCode();
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_BIZ_EXCEPTION, new MonitorException(10, logMsg));
                    resetAfterFailure();
                }
            }
        });
    }

    /**
     * Rules are checked in order: empty, space, all same digit, sequential digits, part of the
     * phone number, part of the ID number. Only the first rule that fails sets the message.
     */
    private boolean checkPwdFormat(String pwd) {

        boolean isValid = true;
        if (TextUtils.isEmpty(pwd)) {
            isValid = false;
            mErrorText.setText("请输入密码");
        } else if (pwd.contains(" ")) {
            isValid = false;
            mErrorText.setText("密码不能包含空格");
        } else if (PasswordFormatCheckUtils.isSequentialSameNumber(pwd)) {
            isValid = false;
            mErrorText.setText("密码不能使用相同数字");
        } else if (PasswordFormatCheckUtils.isSequentialNumber(pwd, true)) {
            isValid = false;
            mErrorText.setText("密码不能使用连续数字");
        } else if (PasswordFormatCheckUtils.isContainThisString(pwd, mPhoneNum)) {  //手机号
            isValid = false;
            mErrorText.setText("密码不能使用手机号中的连续数字");
        } else if (PasswordFormatCheckUtils.isContainThisString(pwd, mIDCardNum)) { //身份证号
            isValid = false;
            mErrorText.setText("密码不能使用身份证号中的连续数字");
        }
        // The digit check runs after the chain and returns early, so a non-digit character
        // replaces any earlier message; for example, "12 34a" shows "密码只可以使用数字" instead of the
        // space message.
        for (int i = 0; i < pwd.length(); i++) {
            if (!Character.isDigit(pwd.charAt(i))) {
                isValid = false;
                mErrorText.setText("密码只可以使用数字");
                return isValid;
            }
        }

        return isValid;
    }

    @Override
    public String getPageName() {
        return "page_register_Traderpin";
    }

    @Override
    protected void next() {
        // The page end is logged after super.next() with the same spm id that onCreateView used
        // for the page start.
        super.next();
        Map<String,String> map= new HashMap<>();
        map.put("idphotoChoice", mTakeIdCard);
        map.put("scenaryCode", mScene);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b2449",this, "MYBANKAPP", map);
    }

    /**
     * Serves the two boxes in mViewList as pages; the same view objects are added back each time,
     * so what a box holds stays with it between page changes.
     */
    class PwdPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, so isViewFromObject can match it by
            // identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shows result.resultView in a dialog. Either button finishes the activity, whether or not a
     * redirect was opened.
     */
    void addFaceInfo(final RegisterResult result) {   //弹出补全人脸信息的对话框

        alert("", result.resultView, "去补全", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String redirectUrl;
                // A missing map, missing key or empty value only shows a toast; no redirect is
                // built.
                if (result.respParamsMap == null || result.respParamsMap.get("redirectUrl") == null ||
                        "".equals(result.respParamsMap.get("redirectUrl"))) {
                    showCustomToast("跳转链接为空");
                } else {
                    redirectUrl = result.respParamsMap.get("redirectUrl");
                    String url = "https://ds.alipay.com/?scheme=";   //支付宝跳转h5的固定参数
                    String redirectMyBank = Uri.encode("mybank://home");
                    // The app-home link is encoded, added to redirectUrl as a "continue"
                    // parameter, and the whole is encoded again. The result goes into the outer
                    // app link, which is encoded a third time; for example, ":" becomes %3A, then
                    // %253A, then %25253A.
                    String redirectUrl3 = Uri.encode(redirectUrl + "?" + "continue" + "=" + redirectMyBank);
                    String redirectAlipay = Uri.encode("alipays://platformapi/startapp?appId=20000067" + "&url=" + redirectUrl3);
                    // The triple-encoded link is added directly after the fixed prefix, which ends
                    // in "scheme=", and opened as an H5 page.
                    String realUrl = url + redirectAlipay;
                    Nav.from(getContext()).toH5(realUrl);
                }
                // This finishes the activity right after opening the H5 page, and also when the
                // link was empty.
                getActivity().finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
    }

    /**
     * Returns true when the SHA-256 hex digest of input exactly equals one of the comma-separated
     * values; an empty input or value gives false.
     */
    private boolean isSatisfied(String input, String sensitiveValue) {
        if(TextUtils.isEmpty(sensitiveValue) || TextUtils.isEmpty(input)) {
            return false;
        }
        //对输入做处理sha256去先去hash
        String pwdHash = CipherServiceImpl.bytes2Hex(CipherServiceImpl.encrypt_SHA256(input));

        // A value such as "h1,h2" gives two entries, and either one matching pwdHash is enough.
        String[] values = sensitiveValue.split(",");
        for(String value : values) {
            if(TextUtils.equals(value, pwdHash)) {
                return true;
            }
        }
        return false;
    }
}
