/*
 * Lets a user bind a debit card so the certificate name can be changed, in two steps on one
 * screen: enter a card, then submit. Typing or scanning a card number reformats it into groups of
 * four, and once 11 digits are present those first digits are sent in a lookup that fills in the
 * bank name, icon and reserved phone number and reveals the phone field and agreement. Next runs a
 * card check, then the bind-and-rename call, which may detour through identity verification and
 * resubmit with its id. On success a preference flag is written, a login call runs, and the
 * activity is closed.
 */
package com.norriria.android.account.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.AuthLoginFacade;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.common.validator.ProtocolButtonChecker;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
import com.norriria.mrpc.result.CommonResult;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class BindCard4RenameFragment extends AbsAccountFragment {

    /**
     * Every request built here carries this business type and goes through the same RPC method;
     * only the actions string differs between the three calls.
     */
    private static final String BIZ_TYPE = "CHANGE_CERT_NAME";
    private static final String METHOD_NAME = "registerV2";

    private View mContentView;
    /**
     * Passed as the token of every request and to the login call; read from the fragment
     * arguments.
     */
    private String mToken;
    /**
     * Holder name from the arguments, shown in the card number hint.
     */
    private String mName;
    private TextView mTitle;
    private MDTextInput mCardNumInput;
    /**
     * First CARD_BIN_LENGTH digits last sent for lookup; null after a reset, so the next 11-digit
     * input always triggers a new lookup.
     */
    private String mCardBinNo;
    /**
     * Filled by the card lookup; mCardNo is only read here, to show its last four digits beside
     * the bank name.
     */
    protected String mCardInstId, mCardInstName, mCardNo, mPhoneNum;
    private View mBankInfoView;
    private SimpleDraweeView mBankIcon;
    private TextView mBankName;
    private MDTextInput mPhoneNumInput;
    private MYCheckboxWithLinkText mAgreementView;
    private Button mNextStepButton;
    private EditTextHasNullChecker mEditTextHasNullChecker;
    private ProtocolButtonChecker mProtocolButtonChecker;
    /**
     * Digits needed before a lookup runs, and the length below which a shrinking input clears the
     * bank info.
     */
    private static final int CARD_BIN_LENGTH = 11;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView because the card hint built in initNumInput reads
        // mName.
        mContentView = inflater.inflate(R.layout.fragment_bind_card_rename, container, false);
        initData();
        initView();
        return mContentView;
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * getActivity() is null once the fragment is detached, so closing is skipped then.
     */
    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initView() {
        // Order matters: initBankInfo resets before the phone input and agreement exist (hence the
        // null checks in resetBankInfo), and initNext needs all inputs built first.
        initTitle();
        initNumInput();
        initBankInfo();
        initPhoneNumInput();
        initAgreement();
        initNext();
    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        SpannableString ss = new SpannableString("请绑定一张你的储蓄卡");
        // Span 5 to 10 colors the last five characters of the title, from index 5 through 9.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(ss);
    }

    private void initNumInput() {
        mCardNumInput = (MDTextInput) findViewById(R.id.cardNumInput);
        mCardNumInput.setMaxLength(40);
        mCardNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // CardChecker both formats the digits and fires the card lookup as the user types.
        mCardNumInput.getEditText().addTextChangedListener(new CardChecker(mCardNumInput.getEditText()));
        mCardNumInput.setImageButtonDrawable(getResources().getDrawable(R.drawable.account_icon_scan_bank_card));
        mCardNumInput.setImageButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no card-recognition service is registered the scan button does nothing.
                BCardRecognizeService service = (BCardRecognizeService) ServiceManager.findServiceByInterface(BCardRecognizeService.class
                        .getName());
                if (service == null) {
                    return;
                }
                service.recognizeBCard(getActivity(), new BCardRecognizeService.BCardRecognizeCallBack() {
                    @Override
                    public void onResult(Bundle result) {
                        if (result == null) {
                            return;
                        }
                        String cardNo = result.getString(BCardRecognizeService.BCardConstants.ResultCardNum);
                        if (TextUtils.isEmpty(cardNo)) {
                            return;
                        }
                        // Clears mCardBinNo first so the new scan's bin is always looked up, even
                        // if it matches the previous card.
                        resetBankInfo();
                        // Shorter scans skip the lookup here; setting the text below still runs
                        // CardChecker, which finds the bin already stored in mCardBinNo and does
                        // not send it again.
                        if (cardNo.length() >= CARD_BIN_LENGTH) {
                            mCardBinNo = cardNo.substring(0, CARD_BIN_LENGTH);
                            requestCardNo(mCardBinNo);
                        }
                        mCardNumInput.getEditText().setText(cardNo);
                        mCardNumInput.setErrorEnabled(false);
                    }
                }, new Bundle());
            }
        });
        // Clearing the card also clears the phone, since that number came from the previous card's
        // lookup.
        mCardNumInput.setCleanButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBankInfo();
                mPhoneNumInput.getEditText().setText("");
            }
        });
        // Wraps the input's existing focus listener so its own behavior still runs after the bank
        // info row is shown.
        final View.OnFocusChangeListener originalListener = mCardNumInput.getEditText().getOnFocusChangeListener();
        mCardNumInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBankInfoView.setVisibility(View.VISIBLE);
                }
                if (originalListener != null) {
                    originalListener.onFocusChange(v, hasFocus);
                }
            }
        });
        mCardNumInput.setHint(mName + "的银行卡号");
        // Opens the keyboard on the card field when the screen is built.
        KeyboardUtil.popInputMethod(mCardNumInput.getEditText());
    }

    /**
     * Looks up the bank by the id from the card lookup for its icon, and uses its name only when
     * the lookup returned none.
     */
    private void setBankInfo() {
        Bank bank = BankHelper.findBankByCode(getContext(), mCardInstId);
        mBankIcon.setVisibility(View.VISIBLE);
        mBankIcon.setImageURI(Uri.parse(bank.mIcon));
        if (TextUtils.isEmpty(mCardInstName)) {
            mCardInstName = bank.mName;
        }
        // With mCardNo set, the last four digits follow the name, e.g. "...1234" gives name(1234);
        // otherwise only the name is shown.
        mBankName.setText(TextUtils.isEmpty(mCardNo) ? mCardInstName : mCardInstName + "(" + mCardNo.substring(mCardNo.length() - 4) + ")");
        mAgreementView.setVisibility(View.VISIBLE);
    }

    /**
     * The views must be found before resetBankInfo, which writes into them.
     */
    private void initBankInfo() {
        mBankIcon = (SimpleDraweeView) findViewById(R.id.bankIcon);
        mBankName = (TextView) findViewById(R.id.bankName);
        mBankInfoView = findViewById(R.id.bankInfo);
        resetBankInfo();
    }

    /**
     * Returns the screen to its no-card state: clears the lookup fields, shows the suggestion link
     * in place of the bank name, and hides the phone input and agreement until a new lookup
     * succeeds.
     */
    private void resetBankInfo() {
        mCardBinNo = null;
        mCardInstId = null;
        mCardInstName = null;
        SpannableString ss = new SpannableString("建议你绑定 这些银行卡");
        // Span 5 to 11 covers the space and the following five characters, so only that part is
        // clickable and drawn in the link color.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#19BBFF"));
            }

            @Override
            public void onClick(View widget) {
                UserTrack.trackClick("upgrade_bankcard_suggest", mBizType, mScene);
                ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                String names = configService.getConfig("can_bind_bank_names");
                // A config value replaces the built-in list of bank names when it is non-empty.
                names = TextUtils.isEmpty(names) ? "工行、农行、中行、建行、交行、招行、平安、民生、浦发、兴业、光大" : names;
                DialogUtils.showInfoDialog(getActivity(), "建议绑定以下银行", names);
            }
        }, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBankName.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mBankName.setMovementMethod(new LinkMovementMethod());
        mBankIcon.setVisibility(View.GONE);
        // These views are null on the first reset, called from initBankInfo before they are
        // created.
        if (mPhoneNumInput != null) {
            mPhoneNumInput.setVisibility(View.GONE);
        }
        if (mAgreementView != null) {
            mAgreementView.setVisibility(View.GONE);
        }
        mBankInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden until a card lookup fills it; the tip button opens a dialog explaining which phone
     * number is meant.
     */
    private void initPhoneNumInput() {
        mPhoneNumInput = (MDTextInput) findViewById(R.id.phoneNumInput);
        mPhoneNumInput.setVisibility(View.GONE);
        mPhoneNumInput.setMaxLength(13);
        mPhoneNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
        ImageButton tip = new ImageButton(getContext());
        tip.setBackgroundResource(R.drawable.account_icon_bank_card_person_name_info);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showInfoDialog(getActivity(), "手机号说明", "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号忘记或者已停用，请联系银行客服更新处理。");
            }
        });
        // The tip button is 24dp high, converted to pixels for this device.
        mPhoneNumInput.setCustomView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 24.0F)));
    }

    /**
     * The agreement stays hidden until setBankInfo shows it after a successful lookup.
     */
    private void initAgreement() {
        mAgreementView = (MYCheckboxWithLinkText) findViewById(R.id.agreement);
        mAgreementView.setCheckBoxImage(getResources().getDrawable(R.drawable.checkbox_square_style));
        mAgreementView.setTextSize(DensityUtil.dip2px(getContext(), 12.0F));
        mAgreementView.setLinkTextColor(Color.parseColor("#19BBFF"));
        mAgreementView.setCheckBoxText("同意");
        mAgreementView.setLinkText("《委托扣款协议》");
        mAgreementView.setTextViewUri("http://www.provider.example");
        mAgreementView.setOnLinkTextClickListener(new MYCheckboxWithLinkText.OnLinkTextClickListener() {
            @Override
            public void onClick(View v, String urlStr) {
                UserTrack.trackClick("upgrade_bankcard_agreement_clk", mBizType, mScene);
                Nav nav = Nav.from(v.getContext());
                // The agreement page opens in an in-app web container, loading the protocol link
                // from config or the built-in default.
                nav.toUri(Uri.parse("mybank://h5container/indxe?url=" + getStaticProtocolLink() + "&showOptionMenu=NO&showOptionMenu=false"));
            }
        });
        mAgreementView.setVisibility(View.GONE);
    }

    /**
     * Uses the configured protocol URL if non-empty, else the built-in one.
     */
    private String getStaticProtocolLink() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String url = configService.getConfig("bind_card_protocol");
        url = TextUtils.isEmpty(url) ? "https://a.provider.example/protocol/index.html" : url;
        return url;
    }

    /**
     * Next proceeds only with the agreement ticked; otherwise it hides the keyboard and puts the
     * agreement in its warning state.
     */
    private void initNext() {
        mNextStepButton = (Button) findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreementView.getCheckBox().isChecked()) {
                    // Drops focus from the card field before the requests start.
                    mCardNumInput.clearFocus();
                    verifyBankCardInfo();
                } else {
                    KeyboardUtil.hideInputMethod(getActivity());
                    mAgreementView.setWarningState();
                }
            }
        });
        // The card and phone inputs and the agreement are wired to the Next button through these
        // two checkers.
        mEditTextHasNullChecker = new EditTextHasNullChecker();
        mEditTextHasNullChecker.addNeedCheckView(mCardNumInput.getEditText());
        mEditTextHasNullChecker.addNeedCheckView(mPhoneNumInput.getEditText());
        mEditTextHasNullChecker.addNeedEnabledButton(mNextStepButton);

        mProtocolButtonChecker = new ProtocolButtonChecker();
        mProtocolButtonChecker.addCheckboxWithLinkText(mAgreementView);
        mProtocolButtonChecker.addProtocolButton(mNextStepButton);

        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // When config says so, the agreement starts ticked.
        if (configService != null && TextUtils.equals(configService.getConfig("protocol_check"), "true")) {
            mAgreementView.getCheckBox().setChecked(true);
        }
    }

    /**
     * Reads the token and holder name; a missing argument Bundle would throw here.
     */
    @Override
    protected void initData() {
        mToken = getArguments().getString("token");
        mName = getArguments().getString("alipayCertName");
    }

    /**
     * First submit step: checks both fields are non-empty after stripping the formatting spaces,
     * sends the card number and phone for verification, and on success moves on to the bind call.
     */
    private void verifyBankCardInfo() {
        // Spaces added by the formatter are removed so the server gets digits only, e.g. "6222
        // 0212 3456" becomes "622202123456".
        String numberString = mCardNumInput.getText().replace(" ", "").trim();
        if (TextUtils.isEmpty(numberString)) {
            toast("请输入持卡人卡号");
            return;
        }
        String tel = mPhoneNumInput.getText().replace(" ", "").trim();
        if (TextUtils.isEmpty(tel)) {
            toast("请输入电话号码");
            return;
        }

        RegisterReq request = new RegisterReq();
        request.bizType = BIZ_TYPE;
        request.actions = "CardbinVerify";
        request.token = mToken;
        request.reqParamsMap = new HashMap<String, String>();
        request.reqParamsMap.put("cardNo", numberString);
        request.reqParamsMap.put("mobileNo", tel);
        showProgress(true);
        // observeOn the main thread so the callbacks can update views and toast.
        request(RegisterRpcManager.class, METHOD_NAME, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        RegisterResult result = (RegisterResult) o;
                        if(result == null){
                            return;
                        }
                        // Empty verify id: the first bind attempt carries no identity check.
                        requestConfirmSubmit("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only business errors are handled; other failures leave the progress
                        // indicator showing.
                        if (throwable instanceof RpcBizException) {
                            RpcBizException error = (RpcBizException) throwable;
                            onErrorResult(error.getResult());
                        }
                    }
                });
    }

    /**
     * Runs after a successful bind; both outcomes show the same success toast and close the
     * activity.
     */
    private void fakeLogin() {
        AuthLoginFacade facade = new AuthLoginFacade(this);
        facade.fakeLogin(getActivity(), mToken)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        AppUtils.toast(getActivity(), "修改成功", Toast.LENGTH_LONG);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppUtils.toast(getActivity(), "修改成功", Toast.LENGTH_LONG);
                        finish();
                    }
                });
    }

    /**
     * Second submit step. It is called again with the verify id after identity verification, so it
     * may run twice for one submission.
     */
    protected void requestConfirmSubmit(String ctuVerifyId) {
        RegisterReq request = new RegisterReq();
        request.bizType = BIZ_TYPE;
        request.actions = "BindCardAndChangeName";
        request.token = mToken;
        request.ctuVerifyId = ctuVerifyId;
        showProgress(true);
        request(RegisterRpcManager.class, METHOD_NAME, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable th) {
                        if (th instanceof RpcBizException) {
                            RpcBizException error = (RpcBizException) th;
                            RegisterResult result = (RegisterResult) error.getResult();
                            // Code 425 starts identity verification with the server-issued verify
                            // id instead of showing an error.
                            if ("425".equals(getErrorCode(result.resultCode))) {
                                Bundle bizInfo = VerifyIdentityUtils.preVerifyMYBank();
                                final String ctuVerifyId = result.ctuVerifyId;
                                VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(getActivity());
                                engine.startVerifyByVerifyId(ctuVerifyId, null,
                                        "fccustprod_mybankOpenAccount_reapply_register_mobileClient",
                                        bizInfo, new VIListenerByVerifyId() {
                                            @Override
                                            public void onVerifyResult(String verifyId, String ctwToken, String extInfo, VerifyIdentityResult verifyResult) {
                                                // Code 1000 resubmits with the verify id; any other
                                                // code stops the progress, and 1003 stops without a
                                                // toast.
                                                if (TextUtils.equals(verifyResult.getCode(), "1000")) {
                                                    requestConfirmSubmit(verifyId);
                                                } else {
                                                    showProgress(false);
                                                    if (!TextUtils.equals(verifyResult.getCode(), "1003")) {
                                                        toast(verifyResult.getMessage(), Toast.LENGTH_LONG);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // All other business errors go through the shared handling in
                                // onErrorResult.
                                onErrorResult(error.getResult());
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        RegisterResult result = (RegisterResult) o;
                        // Stores "false" under shouldChange in the changeCertNo preferences before
                        // logging in and closing.
                        SharePreferenceUtils.writeDataToSharePreference(getActivity(), "changeCertNo"
                                , "shouldChange", "false");
                        fakeLogin();
                    }
                });
    }

    /**
     * Sends the first CARD_BIN_LENGTH digits for lookup; on success it fills the bank fields,
     * shows the bank info and pre-fills and shows the phone input.
     */
    private void requestCardNo(String bankNo) {
        RegisterReq request = new RegisterReq();
        request.bizType = BIZ_TYPE;
        request.actions = "SearchInputCardBin";
        request.token = mToken;
        request.reqParamsMap = new HashMap<String, String>();
        request.reqParamsMap.put("cardNo", bankNo);
        // No progress indicator is shown for this lookup, so typing is not blocked while it runs.
        request(RegisterRpcManager.class, METHOD_NAME, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        RegisterResult result = (RegisterResult) o;
                        if (result == null) {
                            return;
                        }
                        // The phone number from the lookup is pre-filled in the phone field, where
                        // the user can still edit it.
                        mCardInstId = result.respParamsMap.get("cardInstId");
                        mCardInstName = result.respParamsMap.get("cardInstName");
                        mPhoneNum = result.respParamsMap.get("phoneNumber");
                        setBankInfo();
                        mPhoneNumInput.getEditText().setText(mPhoneNum);
                        mPhoneNumInput.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RpcBizException) {
                            RpcBizException error = (RpcBizException) throwable;
                            onErrorResult(error.getResult());
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    /**
     * Hides the progress, then for codes 062, 704 and 709 shows the server's message and closes
     * the activity; any other code goes to the base class error handling.
     */
    private void onErrorResult(CommonResult result) {
        showProgress(false);
        // getErrorCode extracts the short code from resultCode that the comparisons below use.
        String code = getErrorCode(result.resultCode);
        if ("062".equals(code)) {
            toast(result.resultView);
            finish();
        } else if ("704".equals(code)) {
            toast(result.resultView);
            finish();
        } else if ("709".equals(code)) {
            toast(result.resultView);
            finish();
        } else {
            super.onDataError(0, result);
        }
    }

    /**
     * Reformats the card input into groups of four digits separated by spaces while keeping the
     * caret near where the user typed.
     */
    class BankCardTextFormatter implements TextWatcher {
        /**
         * Set while this watcher rewrites the text, so the watcher callbacks triggered by its own
         * clear and append return at once.
         */
        private boolean isFormatting;
        /**
         * Records whether the last edit removed characters, so the caret is not shifted forward
         * for added spaces during deletion.
         */
        private boolean delete = false;
        protected EditText editText;

        BankCardTextFormatter(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // before > 0 means characters were replaced or removed, covering both backspace and
            // overwriting a selection.
            if (before > 0) {
                delete = true;
            } else {
                delete = false;
            }
        }

        @Override
        public void afterTextChanged(Editable sEditable) {
            // Empty text needs no formatting; this also skips the nested callback fired by the
            // clear below.
            if (TextUtils.isEmpty(sEditable.toString())) {
                return;
            }
            try {
                if (isFormatting) return;
                isFormatting = true;
                StringBuilder s = new StringBuilder(sEditable.toString());
                int i = 0;
                // All spaces are removed first so the groups are rebuilt from digits, wherever the
                // user added or deleted.
                while (i < s.length()) {
                    if (s.charAt(i) == ' ') s.deleteCharAt(i);
                    else i++;
                }
                // Each insert accounts for spaces already placed: positions 4, 9, 14 and so on.
                // E.g. 12 digits get spaces at 4 and 9, giving "6222 0212 3456" of length 14, so
                // no third space.
                if (s.length() > 4) {
                    s.insert(4, ' ');
                }
                if (s.length() > 9) {
                    s.insert(9, ' ');
                }
                if (s.length() > 14) {
                    s.insert(14, ' ');
                }
                if (s.length() > 19) {
                    s.insert(19, ' ');
                }
                if (s.length() > 24) {
                    s.insert(24, ' ');
                }
                if (s.length() > 29) {
                    s.insert(29, ' ');
                }
                // The caret is read before the text is replaced, since replacing moves it.
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // When spaces were added while typing, the caret moves by the growth, e.g. typing
                // the fifth digit turns 5 characters into 6, so it moves one place.
                if (s.length() > sEditable.length()) {
                    if (!delete) {
                        selectionStart += s.length() - sEditable.length();
                        selectionEnd += s.length() - sEditable.length();
                    }
                } else {
                    // When the text shrank or stayed the same length, the caret is clamped so it
                    // never points past the new end.
                    selectionStart = Math.min(selectionStart, s.length());
                    selectionEnd = Math.min(selectionEnd, s.length());
                }

                // Replacing through the Editable keeps the same EditText; the nested watcher calls
                // this fires are stopped by isFormatting.
                if (editText.getEditableText() != null) {
                    editText.getEditableText().clear();
                    editText.getText().clear();
                    editText.getEditableText().append(s.toString());
                } else {
                    editText.getText().clear();
                    editText.getText().append(s.toString());
                }
                // Restores the adjusted caret after the rewrite placed it elsewhere.
                editText.setSelection(selectionStart, selectionEnd);
                if (editText.hasFocus()) {
                    editText.requestFocus();
                }
                isFormatting = false;
            } catch (Exception e) {
                // On any exception the flag is cleared so later edits are still formatted.
                isFormatting = false;
            }
        }
    }

    /**
     * Adds the bank lookup and reset on top of the formatting, running after the text has been
     * reformatted.
     */
    class CardChecker extends BankCardTextFormatter {
        /**
         * Digits-only card number seen on the previous call, used to tell whether the input is
         * shrinking.
         */
        private String lastCardNo = "";
        public CardChecker(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Formatting runs first, so the text checked below already has its spaces rebuilt.
            super.afterTextChanged(editable);
            if (TextUtils.isEmpty(editable)) {
                return;
            }
            TextUtils.isEmpty(mPhoneNumInput.getText());

            // Spaces are stripped so the bin length counts digits only.
            String temp = editable.toString().replace(" ", "").trim();
            if (temp != null && temp.length() >= CARD_BIN_LENGTH) {
                String cardBinNo = temp.substring(0, CARD_BIN_LENGTH);
                // The lookup is sent only when the first 11 digits change, so further typing or
                // the nested callbacks from formatting do not repeat it.
                if (!TextUtils.equals(cardBinNo, mCardBinNo)) {
                    mCardBinNo = cardBinNo;
                    requestCardNo(cardBinNo);
                }
            }
            // Bank info resets only when the input shrinks below the bin length, e.g. deleting
            // from 11 digits to 10; a short number that is growing keeps its state.
            if (lastCardNo.length() > temp.length() && temp.length() < CARD_BIN_LENGTH) {
                resetBankInfo();
            }
            lastCardNo = temp;
        }
    }

}
