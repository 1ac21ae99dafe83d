/*
 * Runs a bank-card binding screen: it loads the cardholder name, takes a card number typed or
 * scanned, looks up the issuing bank from the first eleven digits, submits the number, may ask for
 * the phone number the bank holds, runs an optional security check and then binds the card. Each
 * step is an asynchronous request whose result is handled on the main thread, and each result
 * decides which step comes next. The steps share the tokens read from the arguments and the prefix
 * and bank fields that the lookup fills in. onCreateView must build the views before initData
 * starts the first request.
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

import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.enums.CardBindSignAgreementEnum;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindWithThirdPartVerifyReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.CardBindWithThirdPartVerifyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.BindCardFacade;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.BCardRecognizeService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.bkmportal.request.transfer.CheckTransferInAbilityRequest;
import com.norriria.bkmportal.result.transfer.TransferInAbilityResult;
import com.norriria.bkmportal.service.transfer.BankCardBindingFacade;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.common.validator.ProtocolButtonChecker;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mrpc.result.CommonResult;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Apart from the user-info load, every server step in this class calls the same remote method,
 * told apart by the bizType code on the request, and mBizToken from the arguments ties the calls
 * into one flow.
 */
public class BindCardFragment extends AbsAccountFragment {
    /**
     * Number of leading digits sent for the bank lookup; a 16-digit card sends only its first 11,
     * and a shorter input sends nothing.
     */
    private static final int CARD_BIN_LENGTH = 11;
    /**
     * Remote method name used by the lookup, card submit, phone confirm and bind requests.
     */
    public static final String METHOD_NAME = "signAgreementWithThirdPartVerify";
    /**
     * Argument key for the flow token sent with every request.
     */
    public static final String BIZ_TOKEN = "bizToken";
    /**
     * Argument key for the token sent with the bank lookup.
     */
    public static final String CTU_TOKEN = "ctuToken";
    /**
     * Argument key whose value, run through isTrue, turns on the transfer-in check before the card
     * is submitted.
     */
    public static final String CHECK_TRANS_IN = "checkTransIn";
    /**
     * Key under which the bind result's card number is written back into this fragment's
     * arguments.
     */
    public static final String MY_BANK_CARD_NO = "myBankCardNo";
    /**
     * Request parameter key for the card number, also used as the extra name in the success
     * broadcast.
     */
    public static final String CARD_NO = "cardNo";
    private View mContentView;
    private MDTextInput mCardNumInput;
    private MDTextInput mPhoneNumInput;
    private MYCheckboxWithLinkText mAgreementView;
    private Button mNextStepButton;
    private TextView mTitle;
    private BindCardFacade mBindCardFacade;
    private EditTextHasNullChecker mEditTextHasNullChecker;
    private ProtocolButtonChecker mProtocolButtonChecker;

    private SimpleDraweeView mBankIcon;
    private TextView mBankName;
    /**
     * Last prefix sent for lookup; CardChecker compares against it so an unchanged prefix is not
     * looked up twice, and resetBankInfo nulls it so the same prefix typed again is looked up
     * again.
     */
    private String mCardBinNo;
    /**
     * Bank code from the lookup or the card submit; setBankInfo resolves icon and name from it and
     * requestConfirmSubmit sends it to the server.
     */
    protected String mCardInstId;
    protected String mCardInstName;
    /**
     * Read by setBankInfo, which appends its last four characters to the bank name when it is
     * non-empty, and sent in the success broadcast.
     */
    protected String mCardNo;
    private String mBizToken;
    private String mCtuToken;
    /**
     * Shown instead of mScrollView when the cardholder info cannot be loaded.
     */
    private MYFlowTipView mEmptyView;
    private View mScrollView;
    private View mBankInfoView;
    /**
     * Parsed once in initData; when true, fetchBankCardInfo runs checkBankCardSupportTransIn
     * before submitting the card.
     */
    private boolean mCheckTransIn;

    /**
     * initView must come before initData because the user-info response writes into the views
     * initView creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_bind_card, container, false);
        initView();
        initData();
        return mContentView;
    }

    /**
     * Searches the inflated layout, so it works only after onCreateView has set mContentView.
     */
    private View findViewById(int viewId) {
        return mContentView.findViewById(viewId);
    }

    /**
     * Guarded because request callbacks can arrive after the fragment has left its activity.
     */
    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Order matters: initBankInfo runs resetBankInfo before the phone input and agreement exist,
     * which is why resetBankInfo null-checks them, and initNext needs every input already built.
     */
    @Override
    protected void initView() {
        mEmptyView = (MYFlowTipView) findViewById(R.id.emptyView);
        mScrollView = findViewById(R.id.scrollView);
        initTitle();
        initNumInput();
        initBankInfo();
        initPhoneNumInput();
        initAgreement();
        initNext();
    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        SpannableString spannableString = new SpannableString("请绑定一张你的储蓄卡");
        // Colors indexes 5 to 9, the last five characters of the ten-character title.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(spannableString);
    }

    private void initNumInput() {
        mCardNumInput = (MDTextInput) findViewById(R.id.cardNumInput);
        // The limit counts the spaces the formatter inserts, not only digits.
        mCardNumInput.setMaxLength(40);
        mCardNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // CardChecker both groups the digits and starts the bank lookup as the number is typed.
        mCardNumInput.getEditText().addTextChangedListener(new CardChecker(mCardNumInput.getEditText()));
        mCardNumInput.setImageButtonDrawable(getResources().getDrawable(R.drawable.account_icon_scan_bank_card));
        mCardNumInput.setImageButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserTrack.trackClick("upgrade_bankcard_cardno_clk", mBizType, mScene);
                // When no recognizer service is registered the scan button does nothing.
                BCardRecognizeService bCardRecognizeService = (BCardRecognizeService) ServiceManager
                        .findServiceByInterface(BCardRecognizeService.class.getName());
                if (bCardRecognizeService == null) {
                    return;
                }
                bCardRecognizeService.recognizeBCard(getActivity(), new BCardRecognizeService.BCardRecognizeCallBack() {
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
                        // Clearing first forgets the old bank; setting mCardBinNo before setText
                        // means CardChecker, which fires on setText, sees the same prefix and does
                        // not send a second lookup.
                        resetBankInfo();
                        // A scanned number shorter than 11 characters is still filled in but gets
                        // no lookup.
                        if (cardNum.length() >= CARD_BIN_LENGTH) {
                            mCardBinNo = cardNum.substring(0, CARD_BIN_LENGTH);
                            requestCardNo(mCardBinNo);
                        }
                        mCardNumInput.getEditText().setText(cardNum);

                        mCardNumInput.setErrorEnabled(false);
                    }
                }, new Bundle());
            }
        });
        // Clearing the card number sends the flow back to the card step, so the bank row and any
        // phone number are cleared too.
        mCardNumInput.setCleanButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBankInfo();
                mPhoneNumInput.getEditText().setText("");
            }
        });

        // Keeps the focus listener the input already had and calls it after showing the bank row,
        // so the input's own focus handling still runs.
        final View.OnFocusChangeListener onFocusChangeListener = mCardNumInput.getEditText().getOnFocusChangeListener();
        mCardNumInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mBankInfoView.setVisibility(View.VISIBLE);
                }
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });
        KeyboardUtil.popInputMethod(mCardNumInput.getEditText());
    }

    /**
     * Expects mCardInstId to be set; BankHelper supplies the icon and, when the server gave no
     * name, the name. With a name set and mCardNo ending in 1234 the row reads name(1234). Showing
     * a bank also reveals the agreement checkbox.
     */
    private void setBankInfo() {
        Bank bank = BankHelper.findBankByCode(getContext(), mCardInstId);
        mBankIcon.setVisibility(View.VISIBLE);
        mBankIcon.setImageURI(Uri.parse(bank.mIcon));
        if (TextUtils.isEmpty(mCardInstName)) {
            mCardInstName = bank.mName;
        }
        if (TextUtils.isEmpty(mCardNo)) {
            mBankName.setText(mCardInstName);
        } else {
            // Needs mCardNo to hold at least four characters.
            mBankName.setText(mCardInstName
                    + "(" + mCardNo.substring(mCardNo.length() - 4) + ")");
        }
        mAgreementView.setVisibility(View.VISIBLE);
    }

    private void initBankInfo() {
        mBankIcon = (SimpleDraweeView) findViewById(R.id.bankIcon);
        mBankName = (TextView) findViewById(R.id.bankName);
        mBankInfoView = findViewById(R.id.bankInfo);
        resetBankInfo();
    }

    /**
     * Returns the screen to the card-number step: forgets prefix and bank, puts a tappable
     * suggestion hint in the bank row, and hides the icon, phone input and agreement.
     */
    private void resetBankInfo() {
        mCardBinNo = null;
        mCardInstId = null;
        mCardInstName = null;
        SpannableString spannableString = new SpannableString("建议你绑定 这些银行卡");
        // The span covers indexes 5 to 10 of the eleven-character hint, the space and the five
        // characters after it.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UserTrack.trackClick("upgrade_bankcard_suggest", mBizType, mScene);
                // A non-empty configured list replaces the built-in list of bank names.
                ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                String canBindBankNames = configService.getConfig("can_bind_bank_names");
                String bankNames = TextUtils.isEmpty(canBindBankNames) ?
                        "工行、农行、中行、建行、交行、招行、平安、民生、浦发、兴业、光大"
                        : canBindBankNames;
                DialogUtils.showInfoDialog(getActivity(), "建议绑定以下银行", bankNames);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#19BBFF"));
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBankName.setText(spannableString);
        // Without a LinkMovementMethod the ClickableSpan would not receive taps.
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

    /**
     * Hidden until the card submit returns routeResult F; initNext uses its visibility to choose
     * between submitting the card and confirming the phone.
     */
    private void initPhoneNumInput() {
        mPhoneNumInput = (MDTextInput) findViewById(R.id.phoneNumInput);
        mPhoneNumInput.setVisibility(View.GONE);
        mPhoneNumInput.setMaxLength(13);
        mPhoneNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setBackgroundResource(R.drawable.account_icon_bank_card_person_name_info);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showInfoDialog(getActivity(), "手机号说明",
                        "银行预留的手机号码是办理该银行卡时所填写的手机号码。" +
                                "没有预留、手机号忘记或者已停用，请联系银行客服更新处理。");
            }
        });
        // Adds an info button, 24dp tall, that explains which phone number is meant.
        mPhoneNumInput.setCustomView(imageButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 24)));
    }

    private void initAgreement() {
        mAgreementView = (MYCheckboxWithLinkText) findViewById(R.id.agreement);
        mAgreementView.setCheckBoxImage(getResources().getDrawable(R.drawable.checkbox_square_style));
        mAgreementView.setTextSize(DensityUtil.dip2px(getContext(), 12));
        mAgreementView.setLinkTextColor(Color.parseColor("#19BBFF"));
        mAgreementView.setCheckBoxText("同意");
        mAgreementView.setLinkText("《委托扣款协议》");
        mAgreementView.setTextViewUri("http://www.bank.example");
        mAgreementView.setOnLinkTextClickListener(new MYCheckboxWithLinkText.OnLinkTextClickListener() {
            @Override
            public void onClick(View v, String link) {
                UserTrack.trackClick("upgrade_bankcard_agreement_clk", mBizType, mScene);
                ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                String bind_card_protocal = configService.getConfig("bind_card_protocol");
                // A configured protocol address overrides the built-in one.
                bind_card_protocal = TextUtils.isEmpty(bind_card_protocal) ? "https://a.bank.example/fd-igiqrpzv/index.html" : bind_card_protocal;
                // The protocol opens inside the app's web container through Nav, with the address
                // passed as the url query parameter.
                String url = "mybank://h5container/indxe?url=" + bind_card_protocal + "&showOptionMenu=NO&showOptionMenu=false";
                Nav.from(v.getContext()).toUri(Uri.parse(url));
            }
        });
        // Stays hidden until setBankInfo shows a bank.
        mAgreementView.setVisibility(View.GONE);
    }

    /**
     * Wires the next button and sets the agreement's starting state; the button's action depends
     * on whether the phone step has been reached.
     */
    private void initNext() {
        mNextStepButton = (Button) findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the agreement unticked nothing is sent; the keyboard is hidden so the
                // warning state can be seen.
                if (!mAgreementView.getCheckBox().isChecked()) {
                    KeyboardUtil.hideInputMethod(getActivity());
                    mAgreementView.setWarningState();
                    return;
                }
                mCardNumInput.clearFocus();
                // A visible phone input means the card was already submitted and this tap confirms
                // the phone; otherwise the card number goes through fetchBankCardInfo.
                if (mPhoneNumInput.getVisibility() == View.VISIBLE) {
                    UserTrack.trackClick("upgrade_bankcard_4factors_next_clk", mBizType, mScene);
                    requestConfirmSubmit();
                } else {
                    UserTrack.trackClick("upgrade_bankcard_3factors_next_clk", mBizType, mScene);
                    fetchBankCardInfo();
                }
            }
        });
        // Both inputs, the agreement view and the button are registered with the two checkers, so
        // every view must already exist here.
        mEditTextHasNullChecker = new EditTextHasNullChecker();
        mEditTextHasNullChecker.addNeedCheckView(mCardNumInput.getEditText());
        mEditTextHasNullChecker.addNeedCheckView(mPhoneNumInput.getEditText());
        mEditTextHasNullChecker.addNeedEnabledButton(mNextStepButton);

        mProtocolButtonChecker = new ProtocolButtonChecker();
        mProtocolButtonChecker.addCheckboxWithLinkText(mAgreementView);
        mProtocolButtonChecker.addProtocolButton(mNextStepButton);

        // The agreement is pre-ticked only when protocol_check is exactly true; a missing config
        // service leaves it unticked.
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if (configService != null && TextUtils.equals(configService.getConfig("protocol_check"), "true")) {
            mAgreementView.getCheckBox().setChecked(true);
        }
    }

    @Override
    protected void initData() {
        // Reads the arguments without a null check, so the fragment must be created with an
        // arguments Bundle.
        mBindCardFacade = new BindCardFacade(this);
        mBizToken = getArguments().getString(BIZ_TOKEN);
        mCtuToken = getArguments().getString(CTU_TOKEN);
        mCheckTransIn = isTrue(getArguments().getString(CHECK_TRANS_IN));

        requestDisplayUserInfo();
    }

    /**
     * A reply whose bizResult has a name reveals the form, uses the name in the card hint and
     * focuses the card input; an empty name only shows a toast, and a null bizResult changes
     * nothing. Any error swaps in the empty view, whose retry calls this method again.
     */
    private void requestDisplayUserInfo() {
        mBindCardFacade.getUserInfo(mBizToken, mCtuToken).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) object;
                if (result.bizResult == null) {
                    return;
                }
                String customerName = result.bizResult.get("name");
                if (!TextUtils.isEmpty(customerName)) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mCardNumInput.setHint(customerName + "的银行卡号");
                    mCardNumInput.getEditText().requestFocus();
                } else {
                    toast("获取持卡人信息失败", Toast.LENGTH_SHORT);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors that are not RpcException keep code 0 and so get the plain empty tip.
                int code = 0;
                if (throwable instanceof RpcException) {
                    code = ((RpcException) throwable).getCode();
                }
                showEmptyView(code);
            }
        });
    }

    /**
     * Runs with progress already shown by fetchBankCardInfo; a card that can take transfers goes
     * on to submitBankCardInfo, otherwise progress is hidden and the user stays on the card step.
     */
    private void checkBankCardSupportTransIn() {
        // Strips the grouping spaces added by BankCardTextFormatter before the number is sent.
        final String cardNo = mCardNumInput.getText().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNo)) {
            toast("请输入持卡人卡号");
            return;
        }

        CheckTransferInAbilityRequest request = new CheckTransferInAbilityRequest();
        request.cardNo = cardNo;

        request(BankCardBindingFacade.class, "checkTransferInAbility", request)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                TransferInAbilityResult result = (TransferInAbilityResult) object;
                if (result.transferInEnable) {
                    submitBankCardInfo();
                } else {
                    toast("该银行卡暂不支持转入");
                    showProgress(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RpcBizException errors are turned into a screen reaction by onErrorResult.
                if (throwable instanceof RpcBizException) {
                    onErrorResult(((RpcBizException) throwable).getResult());
                }
            }
        });
    }

    /**
     * Submits the full card number; the reply fills the phone field, fills the bank if the lookup
     * had not, and its routeResult decides whether to stop for the phone or go straight to
     * confirmation.
     */
    private void submitBankCardInfo() {
        final String cardNo = mCardNumInput.getText().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNo)) {
            toast("请输入持卡人卡号");
            return;
        }

        CardBindWithThirdPartVerifyReq request = new CardBindWithThirdPartVerifyReq();
        request.bizType = CardBindSignAgreementEnum.INPUT_CARD_NO.getCode();
        request.bizToken = mBizToken;
        request.param = new HashMap<String, String>();
        request.param.put(CARD_NO, cardNo);

        request(BindCardRpcManager.class, METHOD_NAME, request)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) object;
                if (result.bizResult == null) {
                    return;
                }
                final String phoneNumber = result.bizResult.get("phoneNumber");
                mPhoneNumInput.getEditText().setText(phoneNumber);
                // Covers cards whose bank was not found by the lookup, for example a number under
                // 11 digits that never triggered one.
                if (TextUtils.isEmpty(mCardInstId)) {
                    mCardInstId = result.bizResult.get("cardInstId");
                    mCardInstName = result.bizResult.get("cardInstName");
                    setBankInfo();
                }

                String routeResult = result.bizResult.get("routeResult");
                // Only routeResult F stops here and reveals the phone input for the user to check;
                // any other value, including none, continues at once to requestConfirmSubmit.
                boolean finishInputCardNoOnly = TextUtils.equals(routeResult, "F");
                if (finishInputCardNoOnly) {
                    showProgress(false);
                    mPhoneNumInput.setVisibility(View.VISIBLE);
                } else {
                    requestConfirmSubmit();
                }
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

    /**
     * Shows progress once for the whole submit chain; whichever step finishes or fails hides it.
     */
    private void fetchBankCardInfo() {
        showProgress(true);
        if (mCheckTransIn) {
            checkBankCardSupportTransIn();
        } else {
            submitBankCardInfo();
        }
    }

    /**
     * Sends the phone number and bank code; the reply's ctuToken decides the rest: empty goes
     * straight to confirmBindBankCard, otherwise the security check runs with it and binding
     * happens only when the check succeeds.
     */
    protected void requestConfirmSubmit() {
        // Removes spaces the user may have typed before sending the number.
        final String phoneNumber = mPhoneNumInput.getText().replace(" ", "").trim();
        CardBindWithThirdPartVerifyReq confirmRequest = new CardBindWithThirdPartVerifyReq();
        confirmRequest.bizType = CardBindSignAgreementEnum.CONFIRM_PHONE_NUMBER.getCode();
        confirmRequest.bizToken = mBizToken;
        confirmRequest.param = new HashMap<String, String>();
        confirmRequest.param.put("phoneNumber", phoneNumber);
        confirmRequest.param.put("cardInstId", mCardInstId);

        // Shown here as well because the next button calls this method directly, without going
        // through fetchBankCardInfo.
        showProgress(true);

        request(BindCardRpcManager.class, METHOD_NAME, confirmRequest)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    onErrorResult(((RpcBizException) throwable).getResult());
                }
            }

            @Override
            public void onNext(Object object) {
                CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) object;
                final String ctuToken = result.ctuToken;
                if (TextUtils.isEmpty(ctuToken)) {
                    confirmBindBankCard(ctuToken);
                } else {
                    SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager.
                            findServiceByInterface(SecurityCheckService.class.getName());
                    ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                    Bundle options = new Bundle();
                    options.putString("tokenId", ctuToken);
                    // The check action comes from the face_action config entry.
                    options.putString("action", configService.getConfig("face_action"));
                    securityCheckService.checkSecurity(mAlertHelper, getContext(), options, new SecurityCheckCallback() {
                        @Override
                        public void checkFinish(int checkResult, String message) {
                            // 0 means the security check passed
                            if (checkResult == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                                confirmBindBankCard(ctuToken);
                            } else {
                                showProgress(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Final step: binds with the given token, announces success and stores the card number from
     * the reply before moving to the next page.
     */
    private void confirmBindBankCard(String ctuToken) {
        CardBindWithThirdPartVerifyReq bindCardRequest = new CardBindWithThirdPartVerifyReq();
        bindCardRequest.bizType = CardBindSignAgreementEnum.BIND_CARD.getCode();
        bindCardRequest.bizToken = mBizToken;
        bindCardRequest.ctuToken = ctuToken;

        request(BindCardRpcManager.class, METHOD_NAME, bindCardRequest)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                // A local broadcast reaches only receivers registered inside this app process.
                Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS");
                intent.putExtra(CARD_NO, mCardNo);
                intent.putExtra("result", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) object;
                if (result.bizResult != null) {
                    String myBankCardNo = result.bizResult.get("MyBankCardNo");
                    // Writes into this fragment's own arguments Bundle, so the value is kept with
                    // the fragment's arguments.
                    getArguments().putString(MY_BANK_CARD_NO, myBankCardNo);
                }
                showProgress(false);
                next();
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

    /**
     * Looks up the bank for an 11-digit prefix; a reply with a null or empty bizResult leaves the
     * bank row unchanged, and a reply with data stores id and name and shows the bank.
     */
    private void requestCardNo(String cardNo) {
        CardBindWithThirdPartVerifyReq request = new CardBindWithThirdPartVerifyReq();
        request.bizType = CardBindSignAgreementEnum.SEARCH_INPUT_CARD_BIN.getCode();
        request.bizToken = mBizToken;
        request.ctuToken = mCtuToken;
        request.param = new HashMap<String, String>();
        request.param.put(CARD_NO, cardNo);

        request(BindCardRpcManager.class, METHOD_NAME, request)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                CardBindWithThirdPartVerifyResult result = (CardBindWithThirdPartVerifyResult) object;
                if (result.bizResult == null || result.bizResult.size() == 0) {
                    return;
                }
                mCardInstId = result.bizResult.get("cardInstId");
                mCardInstName = result.bizResult.get("cardInstName");
                setBankInfo();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    onErrorResult(((RpcBizException) throwable).getResult());
                }
            }
        }, new Action0() {
            @Override
            public void call() {

            }
        });
    }

    /**
     * Hides progress first because every failed step may have shown it. Codes 062, 704, 709 and
     * 715 show the server message and close the screen; 712 and 718 mark the card input and hide
     * the bank row; 209 and 215 open dialogs whose two buttons both close the screen; any other
     * code goes to onDataError.
     */
    private void onErrorResult(CommonResult commonResult) {
        showProgress(false);
        String errorCode = getErrorCode(commonResult.resultCode);
        if ("062".equals(errorCode)) {
            toast(commonResult.resultView);
            finish();
        } else if ("704".equals(errorCode)) {
            toast(commonResult.resultView);
            finish();
        } else if ("709".equals(errorCode)) {
            toast(commonResult.resultView);
            finish();
        } else if ("715".equals(errorCode)) {
            toast(commonResult.resultView);
            finish();
        } else if ("712".equals(errorCode) || "718".equals(errorCode)) {
            mCardNumInput.setError(commonResult.resultView);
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
            super.onDataError(0, commonResult);
        }
    }

    /**
     * Codes 15 and 2 show the network-error tip and any other code the empty tip; retry repeats
     * the user-info request.
     */
    private void showEmptyView(int errorCode) {
        mEmptyView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        if (errorCode == 15 || errorCode == 2) {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        } else {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
        }
        mEmptyView.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDisplayUserInfo();
            }
        });
    }

    @Override
    public String getPageName() {
        return "page_upgrade_bankcard";
    }

    /**
     * After the base class has grouped the digits, clears the phone step, looks up a new prefix,
     * and resets the bank when the number shrinks below 11 digits. Typing 1234 5678 901 sends
     * 12345678901 once; deleting back to 10 digits resets the bank and nulls mCardBinNo, so
     * retyping the same prefix looks it up again.
     */
    class CardChecker extends BankCardTextFormatter {
        /**
         * Digits-only number from the previous pass, used to tell deletions from insertions.
         */
        private String lastCardNo = "";

        public CardChecker(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable editable) {

            super.afterTextChanged(editable);
            // An empty field skips every check, so lastCardNo is not updated then.
            if (TextUtils.isEmpty(editable)) {
                return;
            }
            // Any change to the card number invalidates the phone step, so a filled phone field is
            // cleared and hidden.
            if (!TextUtils.isEmpty(mPhoneNumInput.getText())) {
                mPhoneNumInput.getEditText().setText("");
                mPhoneNumInput.setVisibility(View.GONE);
            }

            // The formatter's rewrite fires this watcher again from inside super, so these checks
            // can run twice per edit; the prefix comparison and lastCardNo keep the second pass
            // from sending a second lookup or reset.
            String cardNo = editable.toString().replace(" ", "").trim();
            if (cardNo != null && cardNo.length() >= CARD_BIN_LENGTH) {
                String cardBinNo = cardNo.substring(0, CARD_BIN_LENGTH);
                if (!TextUtils.equals(cardBinNo, mCardBinNo)) {
                    mCardBinNo = cardBinNo;
                    requestCardNo(cardBinNo);
                }
            }

            // Only a shrinking number can reset, and only once it falls below the prefix length.
            if (lastCardNo.length() > cardNo.length()) {
                if (cardNo.length() < CARD_BIN_LENGTH) {
                    resetBankInfo();
                }
            }
            lastCardNo = cardNo;
        }
    }

    /**
     * Regroups the card number into blocks of four digits on every change and puts the cursor back
     * where the user expects it.
     */
    class BankCardTextFormatter implements TextWatcher {
        /**
         * Set while this watcher rewrites the text, so the changes it causes are not formatted
         * again.
         */
        private boolean isFormatting;
        private boolean delete = false;
        protected EditText editText;

        BankCardTextFormatter(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // before > 0 means characters were removed or replaced in this change, which
            // afterTextChanged uses to avoid pushing the cursor forward on a delete.
            if (before > 0) {
                delete = true;
            } else {
                delete = false;
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                return;
            }
            try {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;
                StringBuilder sb = new StringBuilder(editable.toString());// 获取内容
                // The index only advances when no space was removed, so runs of spaces are all
                // deleted.
                for (int i = 0; i < sb.length(); ) {// 删除空格
                    if ((sb.charAt(i)) == ' ') {
                        sb.deleteCharAt(i);
                        continue;
                    }
                    i++;
                }
                // Each position counts the spaces already inserted, so spaces fall after every
                // four digits: nine digits become 1234 5678 9, with spaces at 4 and 9.
                if (sb.length() > 4) {// 每隔4个字符插入空格
                    sb.insert(4, ' ');
                }
                if (sb.length() > 9) {// 每隔4个字符插入空格
                    sb.insert(9, ' ');
                }
                if (sb.length() > 14) {// 每隔4个字符插入空格
                    sb.insert(14, ' ');
                }
                if (sb.length() > 19) {// 每隔4个字符插入空格
                    sb.insert(19, ' ');
                }
                if (sb.length() > 24) {// 每隔4个字符插入空格
                    sb.insert(24, ' ');
                }
                if (sb.length() > 29) {
                    sb.insert(29, ' ');
                }
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                // When formatting made the text longer during typing, the cursor moves by the
                // added length: typing a fifth digit turns 12345 into 1234 5 and moves the cursor
                // from 5 to 6.
                if (sb.length() > editable.length()) {//格式化后对齐光标
                    if (!delete) {
                        start += sb.length() - editable.length();
                        end += sb.length() - editable.length();
                    }
                } else {//格式化前对齐光标
                    // If the text got shorter or stayed the same length, the cursor is only
                    // clamped to the new end.
                    start = Math.min(start, sb.length());
                    end = Math.min(end, sb.length());
                }
                // Clearing and appending rewrites the text in place, which fires the watchers
                // again while isFormatting is still true.
                if (editText.getEditableText() != null) {
                    editText.getEditableText().clear();
                    editText.getText().clear();
                    editText.getEditableText().append(sb.toString());
                } else {
                    editText.getText().clear();
                    editText.getText().append(sb.toString());
                }
                // A failure anywhere in the pass lands in the catch, which resets isFormatting so
                // later edits are still formatted.
                editText.setSelection(start, end);
                if (editText.hasFocus()) {
                    editText.requestFocus();
                }

                isFormatting = false;
            } catch (Exception e) {
                isFormatting = false;
            }
        }
    }
}
