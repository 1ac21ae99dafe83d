/*
 * Runs a bank-card binding screen. The user types or scans a card number, and once 11 digits are
 * present the prefix is sent for a bank lookup that shows the bank and the agreement. The next
 * button then moves through stages: first a route request, which may reveal a phone field, then
 * either card verification followed by binding, or, after route error 711, a credit-card route
 * followed by credit binding. Both bind calls can start an identity verification and retry with
 * the returned id. Bank fields, the looked-up prefix and cardType are shared across these
 * callbacks. Success sends a local broadcast and calls next().
 */
package com.norriria.android.account.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.request.register.BindCardRequest;
import com.alipay.fc.custprod.biz.service.gw.result.register.BindCardResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RouteConsultResult;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.BindCardFacade;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.common.validator.ProtocolButtonChecker;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mrpc.result.CommonResult;

import rx.functions.Action1;

/**
 * Relies on inherited state and helpers (mToken, mBizType, mScene, mDefaultOnError, toast,
 * showProgress, next) that are not declared here.
 */
public class BindCardV2Fragment extends AbsAccountFragment {

    public static final String CTU_TOKEN            = "ctuToken";
    public static final String BIZ_TOKEN            = "bizToken";
    public static final String METHOD_NAME          = "signAgreementWithThirdPartVerify";
    /**
     * Extra key under which mCardNo is put into the success broadcasts of both bind paths.
     */
    public static final String CARD_NO              = "cardNo";
    public static final String MY_BANK_CARD_NO      = "myBankCardNo";
    public static final String CHECK_TRANS_IN       = "checkTransIn";

    private TextView mTitle;
    /**
     * Count of leading digits sent for the bank lookup; lookups fire only once the digit-only card
     * number reaches this length.
     */
    private static final int CARD_BIN_LENGTH = 11;
    /**
     * Prefix last sent for lookup; CardChecker compares against it to avoid repeat requests, and
     * resetBankInfo nulls it so the same prefix is looked up again after a reset.
     */
    private String mCardBinNo;
    /**
     * Filled by requestCardNo or, only if still null, by requestRouteForCreditCard; read by
     * setBankInfo and makeRequestData.
     */
    protected String mCardInstId;
    protected String mCardInstName;

    private String mName;
    /**
     * Read by setBankInfo for the last four digits and sent in the success broadcasts.
     */
    protected String mCardNo;
    private View mScrollView;
    private SimpleDraweeView mBankIcon;
    private TextView mBankName;
    private MDTextInput mCardNumInput;
    private MDTextInput mPhoneNumInput;
    private View mBankInfoView;
    private View mContentView;
    private Button mNextStepButton;
    private EditTextHasNullChecker mEditTextHasNullChecker;
    private MYCheckboxWithLinkText mAgreementView;
    private ProtocolButtonChecker mProtocolButtonChecker;
    private MYFlowTipView mEmptyView;
    /**
     * Set to "CC" when the route request fails with 711; afterwards the next button sends a
     * visible phone step to bindCreditCard instead of requestCardVerify.
     */
    private String cardType;
    /**
     * Holds the "isRoute" argument; when it is "YES", a successful debit route stops with a toast
     * instead of continuing.
     */
    private String isBindingCC;
    /**
     * Holds the "checkTransIn" argument; when it is "1", error 711 shows a toast instead of
     * switching to the credit-card route.
     */
    private String fromTransIn;

    private BindCardFacade mBindCardFacade;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached by the fragment manager
        // after it is returned.
        mContentView = inflater.inflate(R.layout.fragment_bind_card, container, false);
        // initData must run before initView: initNumInput builds the hint from mName, and the
        // lookups it can trigger send mToken.
        initData();
        initView();
        return mContentView;
    }

    /**
     * Lookups are scoped to the inflated layout, so this works only after onCreateView has set
     * mContentView.
     */
    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initView() {
        mEmptyView = (MYFlowTipView) findViewById(R.id.emptyView);
        mScrollView = findViewById(R.id.scrollView);
        // Order matters: initNumInput requests focus before the bank panel exists, initBankInfo
        // resets before the phone and agreement views exist, and initNext needs both inputs and
        // the agreement view.
        initTitle();
        initNumInput();
        initBankInfo();
        initPhoneNumInput();
        initAgreement();
        initNext();
    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        SpannableString spannable = new SpannableString("请绑定一张你的银行卡");
        // Colors characters 5 through 9, the last five of the ten-character title.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannable);
    }

    private void initNumInput() {
        mCardNumInput = (MDTextInput) findViewById(R.id.cardNumInput);
        mCardNumInput.setMaxLength(40);
        mCardNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // CardChecker both groups the digits in fours and starts the bank lookup as the number
        // grows.
        mCardNumInput.getEditText().addTextChangedListener(new CardChecker(mCardNumInput.getEditText()));
        mCardNumInput.setImageButtonDrawable(getResources().getDrawable(R.drawable.account_icon_scan_bank_card));
        mCardNumInput.setImageButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserTrack.trackClick("upgrade_bankcard_cardno_clk", mBizType, mScene);
                // The recognition service is looked up on each click; if none is registered the
                // scan button silently does nothing.
                BCardRecognizeService bankService = ((BCardRecognizeService) ServiceManager
                        .findServiceByInterface(BCardRecognizeService.class.getName()));
                if (bankService == null) {
                    return;
                }
                bankService.recognizeBCard(getActivity(),
                        new BCardRecognizeService.BCardRecognizeCallBack() {
                            @Override
                            public void onResult(Bundle bundle) {
                                if (bundle == null) {
                                    return;
                                }
                                String cardNum = bundle
                                        .getString(BCardRecognizeService.BCardConstants.ResultCardNum);
                                if (TextUtils.isEmpty(cardNum)) {
                                    return;
                                }
                                // Clearing first makes mCardBinNo null, so the prefix below is
                                // always requested, even if it equals the previous one.
                                resetBankInfo();
                                // Example: a scanned "6222021234567890" gives prefix "62220212345"
                                // and one lookup; the setText that follows runs CardChecker, which
                                // sees the same prefix already in mCardBinNo and sends no second
                                // request. Shorter numbers get no lookup here or there.
                                if (cardNum.length() >= CARD_BIN_LENGTH) {
                                    mCardBinNo = cardNum.substring(0, CARD_BIN_LENGTH);
                                    requestCardNo(mCardBinNo);
                                }
                                mCardNumInput.getEditText().setText(cardNum);
                                // Drops any error left on the field by an earlier failed request,
                                // such as codes 712 or 718.
                                mCardNumInput.setErrorEnabled(false);
                            }
                        }, new Bundle());
            }
        });
        mCardNumInput.setCleanButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the card number also drops the looked-up bank and the phone number,
                // since both belong to the old card.
                resetBankInfo();
                mPhoneNumInput.getEditText().setText("");
            }
        });

        // The field's existing focus listener is kept and called from the wrapper, so replacing it
        // does not lose the input widget's own focus handling.
        final View.OnFocusChangeListener originalListener = mCardNumInput.getEditText()
                .getOnFocusChangeListener();
        mCardNumInput.getEditText().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Needed because the requestFocus call below fires this listener while
                        // initBankInfo has not yet assigned the bank panel.
                        if (mBankInfoView == null) {
                            return;
                        }
                        if (hasFocus) {
                            mBankInfoView.setVisibility(View.VISIBLE);
                        }

                        if (originalListener != null) {
                            originalListener.onFocusChange(view, hasFocus);
                        }
                    }
                });

        // Opens the keyboard on the card field as soon as the screen is built.
        KeyboardUtil.popInputMethod(mCardNumInput.getEditText());
        mCardNumInput.setHint(mName + "的银行卡号");
        mCardNumInput.getEditText().requestFocus();
    }

    private void setBankInfo() {
        // The icon comes from the local bank table by id; a name already returned by the server is
        // kept in preference to the table's name.
        Bank bank = BankHelper.findBankByCode(getContext(), mCardInstId);

        mBankIcon.setVisibility(View.VISIBLE);
        mBankIcon.setImageURI(Uri.parse(bank.mIcon));
        if (TextUtils.isEmpty(mCardInstName)) {
            mCardInstName = bank.mName;
        }
        if (TextUtils.isEmpty(mCardNo)) {
            mBankName.setText(mCardInstName);
        } else {
            // Example: bank name "X" with mCardNo ending in "4321" shows "X(4321)"; with no
            // mCardNo only the name is shown.
            mBankName.setText(mCardInstName + "(" + mCardNo.substring(mCardNo.length() - 4) + ")");
        }
        // The agreement appears only once a bank is known, and it is hidden again by
        // resetBankInfo.
        mAgreementView.setVisibility(View.VISIBLE);
    }

    private void initBankInfo() {
        mBankIcon = (SimpleDraweeView) findViewById(R.id.bankIcon);
        mBankName = (TextView) findViewById(R.id.bankName);
        mBankInfoView = findViewById(R.id.bankInfo);
        resetBankInfo();
    }

    /**
     * Returns the panel to its suggestion state: clears all three bank fields, replaces the bank
     * name with a link to the suggested banks, and hides icon, phone field and agreement. The null
     * checks are needed because initBankInfo calls this before those two views are created.
     */
    private void resetBankInfo() {
        mCardBinNo = null;
        mCardInstId = null;
        mCardInstName = null;
        SpannableString spannable = new SpannableString("建议你绑定 这些银行卡");
        spannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                UserTrack.trackClick("upgrade_bankcard_suggest", mBizType, mScene);
                ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                // A remote config value, when present, replaces the built-in list of suggested
                // bank names.
                String bankNames = service.getConfig("can_bind_bank_names");
                if (TextUtils.isEmpty(bankNames)) {
                    bankNames = "工行、农行、中行、建行、交行、招行、平安、民生、浦发、兴业、光大";
                }
                DialogUtils.showInfoDialog(getActivity(), "建议绑定以下银行", bankNames);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the span from picking up the default link color and
                // underline; only this fixed color is applied.
                ds.setColor(Color.parseColor("#19BBFF"));
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBankName.setText(spannable);
        // ClickableSpan only receives taps when the TextView has a link movement method.
        mBankName.setMovementMethod(new LinkMovementMethod());
        mBankIcon.setVisibility(View.GONE);
        if (mPhoneNumInput != null) {
            mPhoneNumInput.setVisibility(View.GONE);
        }
        if (mAgreementView != null) {
            mAgreementView.setVisibility(View.GONE);
        }
        mBankInfoView.setVisibility(View.VISIBLE);
    }

    private void initPhoneNumInput() {
        mPhoneNumInput = (MDTextInput) findViewById(R.id.phoneNumInput);
        // Stays hidden until a route result or the credit-card route asks for a phone number.
        mPhoneNumInput.setVisibility(View.GONE);
        mPhoneNumInput.setMaxLength(13);
        mPhoneNumInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // The info button is added as the field's custom view, 24 dp high converted to pixels for
        // the layout params.
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setBackgroundResource(R.drawable.account_icon_bank_card_person_name_info);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showInfoDialog(getActivity(), "手机号说明", "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号忘记或者已停用，请联系银行客服更新处理。");
            }
        });
        mPhoneNumInput.setCustomView(imageButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(), 24.0F)));
    }

    /**
     * 委托协议
     */
    private void initAgreement() {
        // Sets up the agreement checkbox with its tappable link text; the tap opens a protocol
        // page rather than the URI set below.
        mAgreementView = (MYCheckboxWithLinkText) findViewById(R.id.agreement);
        mAgreementView.setCheckBoxImage(getResources().getDrawable(R.drawable.checkbox_square_style));
        mAgreementView.setTextSize(DensityUtil.dip2px(getContext(), 12.0F));
        mAgreementView.setLinkTextColor(Color.parseColor("#19BBFF"));
        mAgreementView.setCheckBoxText("同意");
        mAgreementView.setLinkText("《委托扣款协议》");
        mAgreementView.setTextViewUri("http://www.bank.example");
        mAgreementView.setOnLinkTextClickListener(new MYCheckboxWithLinkText.OnLinkTextClickListener() {
            @Override
            public void onClick(View view, String text) {
                UserTrack.trackClick("upgrade_bankcard_agreement_clk", mBizType, mScene);
                Nav nav = Nav.from(view.getContext());

                ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                // A remote config value, when present, overrides the default protocol page; it is
                // placed unencoded into the query of the in-app web container route.
                String config = service.getConfig("bind_card_protocol");
                if (TextUtils.isEmpty(config)) {
                    config = "https://a.bank.example/fd-igiqrpzv/index.html";
                }
                nav.toUri(Uri.parse("mybank://h5container/indxe?url=" + config + "&showOptionMenu=NO&showOptionMenu=false"));
            }
        });
        // Hidden until setBankInfo shows it after a successful bank lookup.
        mAgreementView.setVisibility(View.GONE);
    }

    private void initNext() {
        mNextStepButton = (Button) findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button drives every stage. Agreement unchecked: hide keyboard and mark
                // the agreement. Phone hidden: requestRoute, the first step. Phone visible with
                // cardType "CC": bindCreditCard with empty verify id and token. Phone visible
                // otherwise: requestCardVerify.
                if (mAgreementView.getCheckBox().isChecked()) {
                    mCardNumInput.clearFocus();
                    if (mPhoneNumInput.getVisibility() == View.VISIBLE) {
                        if (cardType == "CC"){

                            UserTrack.trackClick("upgrade_bankcard_4factors_next_clk", mBizType, "credit");
                            bindCreditCard("", "");
                        } else {
                            UserTrack.trackClick("upgrade_bankcard_4factors_next_clk", mBizType, mScene);
                            requestCardVerify();
                        }

                    } else {
                        UserTrack.trackClick("upgrade_bankcard_3factors_next_clk", mBizType, mScene);
                        requestRoute();
                    }
                } else {
                    KeyboardUtil.hideInputMethod(getActivity());
                    mAgreementView.setWarningState();
                }
            }
        });

        // The phone field is registered here even though it starts hidden.
        mEditTextHasNullChecker = new EditTextHasNullChecker();
        mEditTextHasNullChecker.addNeedCheckView(mCardNumInput.getEditText());
        mEditTextHasNullChecker.addNeedCheckView(mPhoneNumInput.getEditText());
        mEditTextHasNullChecker.addNeedEnabledButton(mNextStepButton);

        mProtocolButtonChecker = new ProtocolButtonChecker();
        mProtocolButtonChecker.addCheckboxWithLinkText(mAgreementView);
        mProtocolButtonChecker.addProtocolButton(mNextStepButton);

        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String protocolCheckString = configService.getConfig("protocol_check");
            // Only the exact string "true" pre-checks the agreement; a missing service or any
            // other value leaves it unchecked.
            if (TextUtils.equals(protocolCheckString, "true")) {
                mAgreementView.getCheckBox().setChecked(true);
            }
        }
    }

    @Override
    protected void initData() {
        mBindCardFacade = new BindCardFacade(this);
        // getArguments() must be non-null here. The Alipay path passes "token"; the card list's
        // route passes the START flow's bizToken.
        mToken = getArguments().getString("token", getArguments().getString(BIZ_TOKEN));
        // Each of these is null when the argument is absent; the flags below are compared with
        // equals only after a null check.
        mName = getArguments().getString("alipayCertName");
        isBindingCC = getArguments().getString("isRoute");
        fromTransIn = getArguments().getString("checkTransIn");
    }

    private void requestRoute() {
        // Removes the grouping spaces added by the formatter before sending.
        String cardNo = mCardNumInput.getText().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNo)) {
            toast("请输入持卡人卡号");
            return;
        }
        mBindCardFacade.requestRoute(mToken, cardNo)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // With "isRoute" set to "YES", a successful route stops here and asks for
                        // a credit card number instead.
                        if (isBindingCC != null) {
                            if (isBindingCC.equals("YES")) {
                                showCustomToast("请输入信用卡卡号");
                                return;
                            }
                        }

                        RegisterResult result = (RegisterResult) obj;
                        String routeResult = result.respParamsMap.get("routeResult");
                        // "F" means a phone number is required: the server's number is prefilled
                        // and the field shown, so the next tap goes to requestCardVerify. Any
                        // other value verifies at once using whatever the hidden phone field
                        // holds.
                        if (TextUtils.equals(routeResult, "F")) {
                            String mobileNo = result.respParamsMap.get("phoneNumber");
                            mPhoneNumInput.getEditText().setText(mobileNo);
                            mPhoneNumInput.setVisibility(View.VISIBLE);
                        } else {
                            requestCardVerify();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        if (t instanceof RpcBizException) {
                            RpcBizException exception = (RpcBizException) t;
                            // Business failures carry a RegisterResult; the code is taken from its
                            // resultCode through AppUtils.getErrorCode.
                            RegisterResult result = (RegisterResult) exception.getResult();
                            String errorCode = AppUtils.getErrorCode(result.resultCode);
                            // For 711, unless "checkTransIn" is "1", the card is marked "CC" and
                            // the credit-card route is queried with the same number.
                            if ("711".equals(errorCode)) {
                                if (fromTransIn != null){
                                    if (fromTransIn.equals("1")){
                                        showCustomToast("请到信用卡还款或银行卡管理页面绑定您的信用卡");
                                        return;
                                    }
                                }
                                cardType = "CC";
                                requestRouteForCreditCard();
                            } else {
                                onErrorResult(exception.getResult());
                            }
                        } else {
                            // Any non-business failure, such as a transport error, gets the
                            // generic retry toast.
                            toast("网络异常，请稍后重试");
                        }
                    }
                });
    }

    protected void requestCardVerify() {
        // Spaces and surrounding whitespace are removed from the phone number before verification.
        String phoneNum = mPhoneNumInput.getText().replace(" ", "").trim();
        mBindCardFacade.requestCardVerify(mToken, phoneNum).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // A successful verification goes straight to binding with an empty verification
                // token.
                requestBindCard("");
            }
        }, mDefaultOnError);
    }

    /**
     * Called first with an empty token; after a 425 failure and a successful identity check it is
     * called again with the verification id.
     */
    private void requestBindCard(String bioToken) {
        mBindCardFacade.requestBindCard(getActivity(), mToken, bioToken)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // Success notifies listeners in the same process through a local
                        // broadcast, then hides progress and moves on.
                        Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS");
                        intent.putExtra(CARD_NO, mCardNo);
                        intent.putExtra("result", true);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        showProgress(false);
                        next();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        if (t instanceof RpcBizException) {
                            RpcBizException exception = (RpcBizException) t;
                            final RegisterResult result = (RegisterResult) exception.getResult();
                            String errorCode = AppUtils.getErrorCode(result.resultCode);
                            // Code 425 starts identity verification with the server's ctuVerifyId.
                            // Result 1000 retries the bind with the id; 1003 ends silently; any
                            // other code shows the engine's message. A repeated 425 starts another
                            // round.
                            if ("425".equals(errorCode)) {

                                Bundle baseExtInfo = VerifyIdentityUtils.preVerifyMYBank();

                                VerifyIdentityEngine manager = VerifyIdentityEngine
                                        .getInstance(getActivity());
                                manager.startVerifyByVerifyId(result.ctuVerifyId, null, null,
                                        baseExtInfo, new VIListenerByVerifyId() {
                                            @Override
                                            public void onVerifyResult(String ctuVerifyId, String extInfo, String extjson, VerifyIdentityResult result) {

                                                if (TextUtils.equals(result.getCode(), "1000")) {
                                                    requestBindCard(ctuVerifyId);
                                                } else if (!TextUtils.equals(result.getCode(), "1003")) {
                                                    toast(result.getMessage(), Toast.LENGTH_LONG);
                                                }
                                            }
                                        });

                            } else {

                                onErrorResult(exception.getResult());
                            }

                        } else {
                            toast("网络异常，请稍后重试");
                        }
                    }
                });
    }

    private void requestCardNo(String cardNo) {
        // Sends the 11-digit prefix; the server's bank id and name replace the current ones and
        // the bank panel is redrawn. Failures go to the shared error handler.
        mBindCardFacade.requestCardBin(mToken, cardNo).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                RegisterResult result = (RegisterResult) obj;
                mCardInstId = result.respParamsMap.get("cardInstId");
                mCardInstName = result.respParamsMap.get("cardInstName");
                setBankInfo();
            }
        }, mDefaultOnError);
    }

    /**
     * Called after route error 711. Bank id and name from this result fill only fields the prefix
     * lookup left null, and the phone field is always prefilled. "FOUR_FACTOR-4" shows the phone
     * field, so the next tap reaches bindCreditCard because cardType is "CC"; other types bind
     * immediately. Results of any other type are ignored.
     */
    private void requestRouteForCreditCard(){
        String cardNo = mCardNumInput.getText().replaceAll(" ", "");
        mBindCardFacade.requestRouteForCreditCard(cardNo).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj instanceof RouteConsultResult) {
                    RouteConsultResult result = (RouteConsultResult) obj;
                    if (mCardInstId == null) {
                        mCardInstId = result.bankId;
                    }
                    if (mCardInstName == null) {
                        mCardInstName = result.bankName;
                    }
                    mPhoneNumInput.getEditText().setText(result.mobileNo);
                    if (result.validateType != null && result.validateType.equals("FOUR_FACTOR-4")) {
                        mPhoneNumInput.setVisibility(View.VISIBLE);
                    } else {
                        bindCreditCard("", "");
                    }
                }
            }
        }, mDefaultOnError);
    }

    /**
     * Builds the request from the current screen state, so edits made before a retry are sent.
     */
    private BindCardRequest makeRequestData(String verifyId, String token) {
        BindCardRequest data = new BindCardRequest();
        // The request number is the current time in milliseconds, so each call, retries included,
        // gets a new one.
        data.requestNo = "" + System.currentTimeMillis();
        data.ctuVerifyId = verifyId;
        data.ctuToken = token;
        LoginService loginService = (LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            // userId stays unset when no login service is registered.
            data.userId = loginService.getAccountInfo().getAlipayUserId();
        }
        data.cardNo = mCardNumInput.getText().replaceAll(" ", "");
        data.mobileNo = mPhoneNumInput.getText().replaceAll(" ", "");
        data.bankId = mCardInstId;
        data.bankName = mCardInstName;
        // Biometric data from the verification engine is attached as extra fields on every
        // request.
        data.extendsMap = VerifyIdentityEngine.getInstance(getActivity()).getBioInfo();
        return data;
    }

    /**
     * First called with empty id and token; after a 425 failure and a passed check it is called
     * again with both values from the failed result.
     */
    private void bindCreditCard(String verifyId, String token) {
        final BindCardRequest requestData = makeRequestData(verifyId, token);
        mBindCardFacade.bindCreditCard(requestData).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                showProgress(false);
                Intent intent = new Intent(
                        "com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS");
                intent.putExtra(CARD_NO, mCardNo);
                intent.putExtra("result", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                        intent);
                next();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                if (t instanceof RpcBizException) {
                    RpcBizException exception = (RpcBizException) t;
                    final BindCardResult mResult = (BindCardResult) exception.getResult();
                    // Here the raw resultCode is compared with "425", not the part that
                    // getErrorCode extracts as in the other paths.
                    if (mResult.resultCode.equals("425")){
                        Bundle baseExtInfo = VerifyIdentityUtils.preVerifyMYBank();

                        VerifyIdentityEngine manager = VerifyIdentityEngine
                                .getInstance(getActivity());
                        // Unlike the debit path, a module name string is passed as the third
                        // argument to the verification engine.
                        manager.startVerifyByVerifyId(mResult.ctuVerifyId, null, "mybank",
                                baseExtInfo, new VIListenerByVerifyId() {
                                    @Override
                                    public void onVerifyResult(String ctuVerifyId, String extInfo, String extjson, VerifyIdentityResult result) {
                                        if (TextUtils.equals(result.getCode(), "1000")) {
                                            // The retry reuses the id and token from the failed
                                            // result, not the id passed to this callback.
                                            bindCreditCard(mResult.ctuVerifyId, mResult.ctuToken);
                                        } else if (!TextUtils.equals(result.getCode(), "1003")) {
                                            toast(result.getMessage(), Toast.LENGTH_LONG);
                                        }
                                    }
                                });
                    } else {
                        onErrorResult(mResult);
                    }
                } else {
                    toast("网络异常，请稍后重试");
                }
            }
        });

    }
    /**
     * Hides progress, then maps the extracted code. 062, 704, 709 and 715 toast the server's
     * message and close the screen. 712 and 718 mark the card field and hide the bank panel,
     * leaving the user on the screen to edit. 209 and 215 show lock or expiry dialogs where either
     * button closes. Anything else goes to the base class handler.
     */
    private void onErrorResult(CommonResult result) {
        showProgress(false);
        String errorCode = getErrorCode(result.resultCode);
        if ("062".equals(errorCode)) {
            toast(result.resultView);
            finish();
        } else if ("704".equals(errorCode)) {
            toast(result.resultView);
            finish();
        } else if ("709".equals(errorCode)) {
            toast(result.resultView);
            finish();
        } else if ("715".equals(errorCode)) {
            toast(result.resultView);
            finish();
        } else if ("712".equals(errorCode) || "718".equals(errorCode)) {
            mCardNumInput.setError(result.resultView);
            mBankInfoView.setVisibility(View.GONE);
        } else if ("209".equals(errorCode)) {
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
        } else if ("215".equals(errorCode)) {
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
            super.onDataError(0, result);
        }
    }
    @Override
    public String getPageName() {
        return "page_upgrade_bankcard";
    }

    /**
     * Regroups the card number in blocks of four separated by spaces, restores a sensible cursor
     * position, and guards against its own re-entrant calls.
     */
    class BankCardTextFormatter implements TextWatcher {
        protected EditText editText;
        /**
         * True when the latest change removed characters; stops the cursor from being pushed
         * forward by added spaces while deleting.
         */
        private boolean delete = false;
        /**
         * Set while the text is being replaced, because clearing and appending the text fires
         * afterTextChanged again on this same watcher.
         */
        private boolean isFormatting;

        BankCardTextFormatter(EditText editText) {
            this.editText = editText;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            delete = (before > 0);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                return;
            }
            try {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;
                StringBuilder builder = new StringBuilder(s.toString());
                // strip all existing spaces before regrouping the digits in fours
                int i = 0;
                // Deletes in place without advancing, so consecutive spaces are all removed.
                while (i < builder.length()) {
                    if (builder.charAt(i) == ' ') {
                        builder.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                // Each insert shifts later text by one, so spaces land every fifth position: 4, 9,
                // 14, 19, 24, 29. Example: "123456789" becomes "1234 5678 9". Up to six spaces are
                // added.
                if (builder.length() > 4) {
                    builder.insert(4, ' ');
                }

                if (builder.length() > 9) {
                    builder.insert(9, ' ');
                }

                if (builder.length() > 14) {
                    builder.insert(14, ' ');
                }

                if (builder.length() > 19) {
                    builder.insert(19, ' ');
                }

                if (builder.length() > 24) {
                    builder.insert(24, ' ');
                }

                if (builder.length() > 29) {
                    builder.insert(29, ' ');
                }
                int selectionStart = this.editText.getSelectionStart();
                int selectionEnd = this.editText.getSelectionEnd();

                // Example: typing the fifth digit gives "12345" with the cursor at 5; the result
                // "1234 5" is one longer, so the cursor moves to 6. When not longer, positions are
                // only clamped to the new length.
                if (builder.length() > s.length()) {
                    if (!delete) {
                        selectionStart += (builder.length() - s.length());
                        selectionEnd += (builder.length() - s.length());
                    }
                } else {
                    selectionStart = Math.min(selectionStart, builder.length());
                    selectionEnd = Math.min(selectionEnd, builder.length());
                }
                if (this.editText.getEditableText() != null) {
                    // Clearing and appending fire nested watcher calls, which return early here
                    // because isFormatting is set.
                    this.editText.getEditableText().clear();
                    this.editText.getText().clear();
                    this.editText.getEditableText().append(builder.toString());
                } else {
                    this.editText.getText().clear();
                    this.editText.getText().append(builder.toString());
                }
                this.editText.setSelection(selectionStart, selectionEnd);
                if (this.editText.hasFocus()) {
                    this.editText.requestFocus();
                }
                isFormatting = false;
            } catch (Exception e) {
                // Resets the flag after any failure so that later edits are still formatted.
                isFormatting = false;
            }

        }
    }

    /**
     * Adds card-change handling on top of the formatting: drops the phone step, starts the bank
     * lookup when the first 11 digits change, and resets the bank panel when the number shrinks
     * below 11 digits.
     */
    class CardChecker extends BankCardTextFormatter {
        private String lastCardNo = "";

        public CardChecker(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because super replaces the text, this override also runs for the nested clear and
            // append; the empty check and the prefix comparison keep those runs from sending extra
            // lookups.
            super.afterTextChanged(s);
            if (TextUtils.isEmpty(s)) {
                return;
            }

            // Any change to the card number discards a shown phone number, so the route step has
            // to run again for the new card.
            if (!TextUtils.isEmpty(mPhoneNumInput.getText())) {
                mPhoneNumInput.getEditText().setText("");
                mPhoneNumInput.setVisibility(View.GONE);
            }

            String number = s.toString().replace(" ", "").trim();
            if (number != null && number.length() >= CARD_BIN_LENGTH) {
                String cardBin = number.substring(0, CARD_BIN_LENGTH);
                // Only a changed prefix triggers a request; digits typed after the eleventh leave
                // the same prefix and send nothing.
                if (!TextUtils.equals(cardBin, mCardBinNo)) {
                    mCardBinNo = cardBin;
                    requestCardNo(cardBin);
                }
            }

            // Example: deleting from "62220212345" (11 digits) to 10 digits resets the panel and
            // nulls mCardBinNo, so retyping the same digit looks the bank up again.
            if (lastCardNo.length() > number.length() && number.length() < 11) {
                resetBankInfo();
            }
            // Kept as digits only, to compare against the next change.
            lastCardNo = number;
        }
    }
}
