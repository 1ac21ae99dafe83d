/*
 * Links a bank card to an Alipay account through a chain of server calls and identity checks. On
 * creation it requests the holder's name, card number and bound account, fills a mostly read-only
 * form, and on failure swaps in a tip view offering back or retry. Pressing Next, once the
 * agreement is checked, picks the login ID to send and may look up its user ID first. It then runs
 * confirm RPC, Alipay verification, optional security verification and the sign RPC in that order,
 * with checkAlipay storing the IDs the later steps read. Success hands the card number to the
 * fragment callback and sets a flag that onDestroy broadcasts locally.
 */
package com.norriria.android.account.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.bktranscore.biz.service.mobile.api.alipaybind.MobileAlipayAgreemtServiceV2;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreementReqV2;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreementWithholdReqV2;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResultV2;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.common.validator.ProtocolButtonChecker;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mrpc.result.CommonResult;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class BindAlipayFragment extends AbsAccountFragment {
    /**
     * Key used both for the fragment argument and for the user-ID entry in the register request
     * and response maps.
     */
    public static final String ALIPAY_USER_ID = "alipayUserId";

    private View mContentView;
    private MDTextInput mNameText, mAlipayAccountInput, mBankText;
    private MYCheckboxWithLinkText mAgreementView;
    private EditTextHasNullChecker mEditTextHasNullChecker;
    private ProtocolButtonChecker mProtocolButtonChecker;
    private MYFlowTipView mEmptyView;
    private ScrollView mScrollView;
    private Button mNextButton;

    /**
     * mUserId starts as the argument, is overwritten by the info response and again by the name
     * lookup in onNext; mTsId and mSafeVerifyId are only filled by checkAlipay and read by later
     * steps of the same chain.
     */
    private String mBankNo, mUserId ,mAlipayAccount, mTsId,mScene, mSafeVerifyId;
    /**
     * Set only in the success subscriber of onNext and sent by sendResultMessage on destroy, so
     * leaving the page before success reports false.
     */
    private boolean mResultSuccess;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs first and starts the info request; its result and error handlers write
        // into the view fields that initView binds just after.
        mContentView = inflater.inflate(R.layout.fragment_bind_alipay, container, false);
        initData();
        initView();
        return mContentView;
    }

    /**
     * Looks up views inside the inflated layout, so it only works after onCreateView has set
     * mContentView.
     */
    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void finish() {
        getActivity().finish();
    }

    @Override
    protected void initView() {
        this.mNameText = (MDTextInput) this.findViewById(R.id.name);
        // Name and card fields are filled from the server response and made neither editable nor
        // focusable, leaving the Alipay account input as the only field the user types in.
        this.mNameText.getEditText().setEnabled(false);
        this.mNameText.getEditText().setFocusable(false);

        this.mBankText = (MDTextInput) this.findViewById(R.id.bankNo);
        this.mBankText.getEditText().setEnabled(false);
        this.mBankText.getEditText().setFocusable(false);

        this.mAlipayAccountInput = (MDTextInput) this.findViewById(R.id.alipayInput);
        this.mAgreementView = (MYCheckboxWithLinkText) this.findViewById(R.id.agreement);
        this.mNextButton = (Button) this.findViewById(R.id.next);
        this.mEmptyView = (MYFlowTipView) this.findViewById(R.id.emptyView);
        this.mScrollView = (ScrollView) this.findViewById(R.id.scrollView);

        // Requires non-null arguments; the card field is shown only when the caller passes true
        // for this flag, and a missing flag reads as false and hides it.
        mBankText.setVisibility(getArguments().getBoolean("bindAlipayShowBankNo") ? View.VISIBLE : View.GONE);

        this.initTitle();
        this.initAgreement();
        this.initNext();
    }

    @Override
    protected void initData() {
        // Either value may be absent; an empty user ID makes requestInfo send no parameter map.
        mUserId = getArguments().getString(ALIPAY_USER_ID);
        mScene = getArguments().getString("scene");
        requestInfo();
    }

    private void initTitle() {
        TextView titleText = (TextView) this.findViewById(R.id.title);
        SpannableString ss = new SpannableString("关联支付宝，");
        // Colors characters at indices 2 to 4 of the title; exclusive-exclusive means text later
        // inserted at either edge does not take the color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(ss);
    }

    private void initAgreement() {
        this.mAgreementView.setCheckBoxText(this.getString(R.string.agree));
        this.mAgreementView.setCheckBoxImage(getResources().getDrawable(R.drawable.checkbox_square_style));
        // Converts 12 dp to pixels for the current screen density before passing it as the text
        // size.
        this.mAgreementView.setTextSize(DensityUtil.dip2px(this.getContext(), 12.0F));
        this.mAgreementView.setLinkTextColor(Color.parseColor("#19BBFF"));
        this.mAgreementView.setLinkText("《资金快捷收付及授权协议》");
        this.mAgreementView.setTextViewUri("http://www.portal.example");

        this.mAgreementView.setOnLinkTextClickListener(new MYCheckboxWithLinkText.OnLinkTextClickListener() {
            @Override
            public void onClick(View view, String s) {
                // Records the click with the business type and scene before routing to an in-app
                // web container page with its option menu turned off.
                UserTrack.trackClick("open_account_alipay_agreement_clk", mBizType, mScene);
                Nav.from(view.getContext()).toUri(Uri.parse("mybank://h5container/index?url=" + "https://render.portal.example/p/b/irby86f7/index" + "&showOptionMenu=NO&showOptionMenu=false"));
            }
        });
    }

    private void initNext() {
        this.mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查是否勾选了同意协议，如未勾选则不执行点击事件，并告警
                if (mAgreementView.getCheckBox().isChecked()) {
                    // Only a checked agreement lets onNext run; otherwise the keyboard is hidden
                    // so the warning state on the agreement is visible.
                    onNext();
                } else {
                    KeyboardUtil.hideInputMethod(getActivity());
                    mAgreementView.setWarningState();
                }
            }
        });

        // The account input and Next button are registered with the empty-field checker, and the
        // agreement checkbox and Next button with the protocol checker.
        this.mEditTextHasNullChecker = new EditTextHasNullChecker();
        this.mEditTextHasNullChecker.addNeedCheckView(this.mAlipayAccountInput.getEditText());
        this.mEditTextHasNullChecker.addNeedEnabledButton(this.mNextButton);

        this.mProtocolButtonChecker = new ProtocolButtonChecker();
        this.mProtocolButtonChecker.addCheckboxWithLinkText(this.mAgreementView);
        this.mProtocolButtonChecker.addProtocolButton(this.mNextButton);

        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // When the remote config value is exactly the string true, the agreement starts checked; a
        // missing service or any other value leaves it unchecked.
        if (configService != null && TextUtils.equals(configService.getConfig("protocol_check"), "true"))
            this.mAgreementView.getCheckBox().setChecked(true);
    }

    private void requestInfo() {
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = "ALIPAY_INFO_VIEW_TRYALL";
        registerReq.actions = "AlipayInfoView";
        // The user ID goes into the request only when present, so without it the map stays null.
        if (!TextUtils.isEmpty(mUserId)) {
            registerReq.reqParamsMap = new HashMap<>();
            registerReq.reqParamsMap.put(ALIPAY_USER_ID, mUserId);
        }
        simpleRequest(RegisterRpcManager.class, "registerInfoChange", registerReq).subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
                RegisterResult registerResult = (RegisterResult) result;
                // All fields are read from the response map; the card number is kept raw in
                // mBankNo for the later requests and formatted only for display.
                String alipayAccount = registerResult.respParamsMap.get("alipayAccount");
                mBankNo = registerResult.respParamsMap.get("mayibankCardNo");
                String alipayBindCertName = registerResult.respParamsMap.get("alipayBindCertName");
                mUserId = registerResult.respParamsMap.get(ALIPAY_USER_ID);
                StringBuffer bankNoStr = new StringBuffer();
                // Adds a space after every fourth digit, e.g. 6222020012345678 becomes "6222 0200
                // 1234 5678 " with a trailing space after the last full group.
                for (int i = 0; i < mBankNo.length(); i++) {
                    bankNoStr.append(mBankNo.charAt(i));
                    if (((i + 1) % 4) == 0) bankNoStr.append(" ");
                }
                mBankText.getEditText().setText(bankNoStr);
                mNameText.getEditText().setText(alipayBindCertName);
                // mAlipayAccount is stored only when the response has an account; it is the value
                // onNext compares the entered login ID against to skip the name lookup.
                if (!TextUtils.isEmpty(alipayAccount)) {
                    mAlipayAccount = alipayAccount;
                    // A caller-supplied display login ID replaces the real account in the input,
                    // and the cursor is placed at the end of whichever text is shown.
                    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("displayLoginId"))) {
                        String displayAccount = getArguments().getString("displayLoginId");
                        mAlipayAccountInput.getEditText().setText(displayAccount);
                        mAlipayAccountInput.getEditText().setSelection(displayAccount.length());
                    } else {
                        mAlipayAccountInput.getEditText().setText(alipayAccount);
                        mAlipayAccountInput.getEditText().setSelection(alipayAccount.length());
                    }
                }
                // Only a successful load hides the tip view and reveals the form and the Next
                // button.
                mEmptyView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mNextButton.setVisibility(View.VISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Transport errors are routed by numeric code and business errors by their result;
                // any other throwable is not handled here and leaves the views unchanged.
                if (throwable instanceof RpcException) {
                    showEmptyView(((RpcException) throwable).getCode());
                } else if (throwable instanceof RpcBizException) {
                    showEmptyView(((RpcBizException) throwable).getResult());
                }
            }
        });
    }

    /**
     * Second verification step, keyed by mSafeVerifyId, which checkAlipay must have set earlier in
     * the same chain.
     */
    private Observable<Object> checkSecurity(final Object o) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Without a safe verify ID the step emits at once and completes, so signAlipay
                // runs with no extra verification.
                if (TextUtils.isEmpty(mSafeVerifyId)) {
                    subscriber.onNext(subscriber);
                    subscriber.onCompleted();
                    return;
                }

                Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();

                VerifyIdentityEngine.getInstance(getContext()).startVerifyByVerifyId(mSafeVerifyId, null, "mybank", bundle, new VIListenerByVerifyId() {
                    @Override
                    public void onVerifyResult(String apiName, String certType, String token, VerifyIdentityResult verifyIdentityResult) {
                        // Only code 1000 emits an item; any other code hides progress and
                        // completes empty, so later flatMaps never run and no success callback
                        // fires.
                        if (TextUtils.equals(verifyIdentityResult.getCode(), "1000")) {
                            subscriber.onNext(subscriber);
                            subscriber.onCompleted();
                        } else {
                            showProgress(false);
                            // Code 1003 completes quietly; every other failure code shows the
                            // engine's message as a toast first.
                            if (!TextUtils.equals(verifyIdentityResult.getCode(), "1003")) {
                                toast(verifyIdentityResult.getMessage());
                            }
                            subscriber.onCompleted();
                        }
                    }
                });

            }
        });
    }

    private Observable<Object> checkAlipay(final Object o) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Takes the confirm response and saves its transaction ID and safe verify ID in
                // fields before starting verification on its verifyId, so checkSecurity and
                // signAlipay can read them.
                MobileDoConfirmResultV2 result = (MobileDoConfirmResultV2) o;
                mTsId = result.tsId;
                mSafeVerifyId=result.safeVerifyId;

                IRpcServiceInjector.getInstance().inject(null);
                Bundle bundle = new Bundle();
                bundle.putString("pubkey", "alipay");

                VerifyIdentityEngine.getInstance(getContext()).startVerifyByVerifyId(result.verifyId, null, "mybank", bundle, new VIListenerByVerifyId() {
                    @Override
                    public void onVerifyResult(String apiName, String certType, String token, VerifyIdentityResult verifyIdentityResult) {
                        // Same outcome handling as checkSecurity: code 1000 emits and lets the
                        // chain continue, anything else stops it by completing with no item.
                        if (TextUtils.equals(verifyIdentityResult.getCode(), "1000")) {
                            subscriber.onNext(subscriber);
                            subscriber.onCompleted();
                        } else {
                            showProgress(false);
                            if (!TextUtils.equals(verifyIdentityResult.getCode(), "1003")) {
                                toast(verifyIdentityResult.getMessage());
                            }

                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignores its argument and sends only mTsId, so it must run after checkAlipay has stored the
     * transaction ID.
     */
    private Observable<Object> signAlipay(final Object o) {
        MobileSignAlipayAgreementReqV2 signReq = new MobileSignAlipayAgreementReqV2();
        signReq.tsId = mTsId;
        return request(MobileAlipayAgreemtServiceV2.class, "signAlipayAgreementAndWithhold", signReq);
    }

    private void onNext() {
        UserTrack.trackClick("open_account_alipay_next_clk", mBizType, mScene);

        String alipayLoginId;
        // When the input still holds the caller's display login ID, the separate request login ID
        // from the arguments is sent instead of the shown text.
        if (getArguments() != null && TextUtils.equals(getArguments().getString("displayLoginId"), mAlipayAccountInput.getText())) {
            alipayLoginId = getArguments().getString("requestLoginId");
        } else {
            alipayLoginId = mAlipayAccountInput.getText();
        }
        // A login ID equal to the account from the info response goes straight to the confirm call
        // with the known user ID; any other ID first needs a lookup.
        if (TextUtils.equals(alipayLoginId, mAlipayAccount)) {
            MobileSignAlipayAgreementWithholdReqV2 reqV2 = new MobileSignAlipayAgreementWithholdReqV2();
            reqV2.uid = mUserId;
            reqV2.cardNo = mBankNo;
            reqV2.alipayLoginId = alipayLoginId;
            reqV2.safeParams = VerifyIdentityEngine.getInstance(getContext()).getBioInfo();
            // The boolean passed to requestEx is true here and in the lookup branch; the sign
            // request in signAlipay uses request instead.
            requestEx(MobileAlipayAgreemtServiceV2.class, "doConfirmSignAlipayAndWithhold", true, reqV2)
                    .flatMap(new Func1<Object, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Object o) {
                            return checkAlipay(o);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            return checkSecurity(o);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            return signAlipay(o);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgress(true);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // Also runs when a verification step ends the chain early with no
                            // item, so the progress indicator is hidden on that path.
                            showProgress(false);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showProgress(false);
                        }
                    })
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            Bundle bundle = new Bundle();
                            bundle.putString("myBankCardNo", mBankNo);
                            // Returns the raw card number to the host through the fragment
                            // callback, then marks success for the destroy-time broadcast.
                            mFragmentCallBack.onResult(bundle);
                            mResultSuccess = true;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Business errors go to onErrorResult; other errors only have the
                            // progress hidden by doOnError.
                            if (throwable instanceof RpcBizException) {
                                onErrorResult(((RpcBizException) throwable).getResult());
                            }
                        }
                    });
        } else {
            // Looks up the entered account by name; the response's user ID replaces mUserId before
            // the confirm request is built.
            RegisterReq registerReq = new RegisterReq();
            registerReq.actions = "QueryAlipayInfoByName";
            registerReq.reqParamsMap = new HashMap<>();
            registerReq.reqParamsMap.put("alipayAccount", alipayLoginId);
            requestEx(RegisterRpcManager.class, "registerInfoChange", true, registerReq)
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            RegisterResult registerResult = (RegisterResult) o;
                            mUserId = registerResult.respParamsMap.get(ALIPAY_USER_ID);
                            MobileSignAlipayAgreementWithholdReqV2 reqV2 = new MobileSignAlipayAgreementWithholdReqV2();
                            reqV2.uid = mUserId;
                            reqV2.cardNo = mBankNo;
                            // Captures the effectively final local login ID chosen above, so the
                            // confirm request uses the same ID that was looked up.
                            reqV2.alipayLoginId = alipayLoginId;
                            reqV2.safeParams = VerifyIdentityEngine.getInstance(getContext()).getBioInfo();
                            return requestEx(MobileAlipayAgreemtServiceV2.class, "doConfirmSignAlipayAndWithhold", true, reqV2);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Object o) {
                            return checkAlipay(o);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            return checkSecurity(o);
                        }
                    })
                    .flatMap(new Func1<Object, Observable<?>>() {
                        @Override
                        public Observable<?> call(Object o) {
                            return signAlipay(o);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgress(true);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            showProgress(false);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showProgress(false);
                        }
                    })
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            Bundle bundle = new Bundle();
                            bundle.putString("myBankCardNo", mBankNo);
                            mFragmentCallBack.onResult(bundle);
                            mResultSuccess = true;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RpcBizException) {
                                onErrorResult(((RpcBizException) throwable).getResult());
                            }
                        }
                    });
        }
    }

    /**
     * Shows the response's description with a back action that finishes the activity, so this path
     * offers no retry.
     */
    private void showEmptyView(CommonResult result) {
        mEmptyView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mNextButton.setVisibility(View.GONE);
        mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
        mEmptyView.setTips(result.resultDesc);
        mEmptyView.setAction("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hides the form and Next button, then picks the tip type and action from the transport error
     * code.
     */
    private void showEmptyView(int resultCode) {
        mEmptyView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mNextButton.setVisibility(View.GONE);
        // Codes 15 and 2 show the network-error type and then fall through to the retry action
        // below.
        if (resultCode == 15 || resultCode == 2) {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        } else if (resultCode == 441) {
            // Code 441 shows an empty tip with a back action and returns early, so it never gets
            // the retry action.
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
            mEmptyView.setTips("");
            mEmptyView.setAction("返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        } else {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
            mEmptyView.setTips(getStringSafe(R.string.empty_view_tip));
        }
        // Retry calls requestInfo again, whose success handler restores the form and Next button.
        mEmptyView.setAction(getStringSafe(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInfo();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exits the verification module context, then broadcasts the result flag, whether or not
        // binding succeeded.
        MicroModuleContext.getInstance().exit();
        sendResultMessage();
    }

    /**
     * Hides the keyboard, then builds a bottom sheet with two agreement entries; each opens its
     * page in the in-app web container and dismisses the sheet.
     */
    private void openRegisterAgreementDialog() {
        KeyboardUtils.hideInputMethod(getActivity());
        final BottomPopupActionDialog dialog = new BottomPopupActionDialog(getActivity());
        dialog.addAction("快捷支付服务相关协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(Uri.parse("mybank://h5container/index?url=" + "https://a.portal.example/fd-insc1ai3/index.html" + "&showOptionMenu=NO&showOptionMenu=false"));
                dialog.dismiss();
            }
        });
        dialog.addAction("支付宝账户互通协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(Uri.parse("mybank://h5container/index?url=" + "https://a.portal.example/fd-igi93pua/index.html" + "&showOptionMenu=NO&showOptionMenu=false"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onErrorResult(CommonResult commonResult) {
        // The raw result code is mapped to a short code first; 102 and 103 each get their own
        // dialog, and every other code goes to the base class's data-error handling.
        String errorCode = RpcErrorUtils.getErrorCode(commonResult.resultCode);
        if ("102".equals(errorCode)) {
            // Both dialog buttons finish the activity, so after this error the page cannot be used
            // again.
            ErrorDialog.showLockDailog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else if ("103".equals(errorCode)) {
            ErrorDialog.showExpireDailog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            // Passes 0 as the first argument along with the full result to the inherited handler.
            super.onDataError(0, commonResult);
        }
    }
    /**
     * Sends a local broadcast with a fixed action and a boolean result extra; receivers must
     * register for this exact action string.
     */
    private void sendResultMessage(){
        String message="com.norriria.android.bind.alipay.result";
        final Intent bankInfoResult = new Intent(message);
        bankInfoResult.putExtra("result", mResultSuccess);
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(bankInfoResult);
    }

    @Override
    public String getPageName() {
        return "page_open_account_alipay_pinno";
    }
}
