/*
 * Runs a transfer-out form: it loads a TransferOutForm from TransferOutFacade, shows the payee
 * bank, payee name and the payer's available balance, and collects an amount before submitting.
 * The form comes from one of three sources. It can come from a serialized payee-account form, from
 * a history payee id passed as extras, or from an accountId in a "/transDetail" URI, which first
 * runs a check-before work. Tapping Next runs local checks and then checkBeforeTransferOut. The
 * result either opens branch selection or calls goConfirmTransferOut and then the confirm screen.
 * All server replies arrive in onDataSuccess/onDataError keyed by request code, and they
 * progressively mutate the shared mTransferOutForm while toggling mButtonNext.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.model.UserInputContent;
import com.norriria.android.phone.trans.ui.util.BankCardUtil;
import com.norriria.android.phone.trans.ui.util.BankTextChecker;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.android.phone.trans.ui.widget.CheckNameDialog;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.android.phone.trans.work.CheckBeforeWork;
import com.norriria.android.phone.trans.work.ITransWork;
import com.norriria.android.phone.trans.work.ITransWorkListener;
import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.deposit.MYBankCard;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.model.transfer.PayeeAccount;
import com.norriria.bkmportal.model.transfer.PayeeAccountForm;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.bkmportal.model.transfer.out.TransferOutForm;
import com.norriria.bkmportal.request.transfer.CheckPayeeNameRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutFormByPayeeAccount;
import com.norriria.bkmportal.request.transfer.out.TransferOutFormRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutGoConfirmRequest;
import com.norriria.bkmportal.result.transfer.CheckPayeeNameResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutCheckBeforeResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutFormResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutGoConfirmResult;
import com.norriria.bkmportal.service.transfer.TransferOutFacade;
import com.norriria.bktranscore.biz.service.mobile.model.MobileCardAndBalanceV1;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.commonui.inputfomatter.MYThousandthFormatter;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * 打款单统一收银台
 */
public class TransOutSettleFormActivity extends BaseTransActivity {
    protected MYButton mButtonNext;
    protected MYButtonInputBox mInputBoxPayeeName;
    protected MYButtonInputBox mInputBoxPayeeCardAmout;
    protected MYTableView mTransferCardTableView;
    protected MYTextView mTextViewPayerRemainMoney;
    protected MYTitleBar mTitleBar;
    /**
     * Request code for the bank picker started by transferPayeeCardBank and matched in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_BANK = 10;
    private final static int REQUEST_CODE_BRANCH_BANK = 11;
    /**
     * Codes 16 to 20 tag requestData calls so that onDataSuccess, onDataError and onRpcException
     * can tell which server call answered.
     */
    private final static int REQ_GET_TRANSFER_OUT_FORM = 16;
    private final static int REQ_GET_TRANSFER_OUT_FORM_BY_HISTROY = 17;
    private final static int REQ_CHECK_PAYEE_NAME = 18;
    private final static int REQ_CHECK_BEFORE_TANSOUT = 19;
    private final static int REQ_GO_CONFIRM_TRANSFER_OUT = 20;
    /**
     * Id under which the CheckBeforeWork is registered; startWork with this id runs it before a
     * URI-driven history load.
     */
    private final static int REQ_CHECK_BEFORE_WORK = 0x30;

    /**
     * Extras are written by the static start methods and read back in initData; the two object
     * extras travel as JSON strings.
     */
    private final static String INTENT_KEY_PAYEE_FORM = "intent_key_payee_form";
    private final static String INTENT_KEY_HISTORY_PAYEE = "intent_key_history_payee";
    private final static String INTENT_KEY_ARRANGEMENT_NO = "intent_key_arrangement_no";
    private final static String INTENT_KEY_USER_INPUT_CONTENT = "intent_key_user_input_content";
    /**
     * Server-returned form that is filled in step by step: arrangementNo, bankCode, transferAmt,
     * payeeName and the sub-branch fields are written here before it is sent on.
     */
    private TransferOutForm mTransferOutForm;
    private PayeeAccount mSelectedPayeeAccount;
    /**
     * Bank chosen in the picker; it stays null unless the user picks one, and it is handed to the
     * branch screen as is.
     */
    private BankInfo mSelectedBank;
    private MobileCardAndBalanceV1 mPayerCardInfo;
    private MYLoadingView mLoadingView;
    private MYFlowTipView mFlowTipView;
    private List<MobileCardAndBalanceV1> mLoadCardInfoListResult;
    private String mAccountId;
    private boolean mContinueCommit = false;
    private boolean mIsFromHistory = false;
    /**
     * Name typed into the check dialog; it is written into the name box only if the server reports
     * it valid.
     */
    private String mCheckPayeeAlipayName;
    /**
     * History payee id, taken from the URI accountId when present, otherwise from the intent
     * extra.
     */
    private String mHisPayeeId;
    private String mArrangementNo;
    /**
     * Carried forward to the branch and confirm screens; its needShow flag follows whether the
     * payee name was editable, and its payee name is set on commit.
     */
    private UserInputContent mUserInputContext;
    /**
     * Payer card, taken from the first entry of the form result's bank cards; it supplies the
     * available balance and the fallback arrangementNo.
     */
    private MYBankCard mMYBankCard;

    /**
     * 打开付款单页面-传入收款账户表单
     */
    public static void startTransOutFormByPayeeAccount(Activity activity, PayeeAccountForm payeeAccountForm) {
        // Defaults the carried user input to needShow false when the caller has none.
        UserInputContent userInputContent = new UserInputContent();
        userInputContent.setNeedShow(false);
        startTransOutFormByPayeeAccount(activity, payeeAccountForm, userInputContent);
    }

    public static void startTransOutFormByPayeeAccount(Activity activity, PayeeAccountForm payeeAccountForm, UserInputContent userInputContent) {
        Intent intent = new Intent(activity, TransOutSettleFormActivity.class);
        // Both objects are serialized to JSON because the activity parses them back in initData;
        // an unparsable payee form makes the screen toast and finish.
        intent.putExtra(INTENT_KEY_PAYEE_FORM, JSON.toJSONString(payeeAccountForm));
        intent.putExtra(INTENT_KEY_USER_INPUT_CONTENT, JSON.toJSONString(userInputContent));
        activity.startActivity(intent);
    }


    /**
     * 打开付款单页面-从历史转账付款单，need： 历史付款人Id
     */
    public static void startTransOutFormByHistoryAccount(Activity activity, String arrangementNo, String historyPayeeContractAccountUserId) {
        Intent intent = new Intent(activity, TransOutSettleFormActivity.class);
        intent.putExtra(INTENT_KEY_ARRANGEMENT_NO, arrangementNo);
        intent.putExtra(INTENT_KEY_HISTORY_PAYEE, historyPayeeContractAccountUserId);
        // The history entry point always passes a freshly constructed UserInputContent, so
        // initData's parse has a value on this path.
        intent.putExtra(INTENT_KEY_USER_INPUT_CONTENT, JSON.toJSONString(new UserInputContent()));
        activity.startActivity(intent);
    }


    /********************************************************
     * activity life cycle
     ********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_out_settle_form);
        // Views must exist before initData, whose callbacks and work populate them.
        initUI();
        // The work must be registered before initData, because the URI path calls
        // startWork(REQ_CHECK_BEFORE_WORK) right away.
        initTransWork();
        initData();
        registerTransFinishBroadcastReceiver();
    }

    private void initTransWork() {
        // Runs the check-before step; only a successful finish continues to the history form
        // request. On failure nothing is requested, so the loading view from initUI stays up.
        ITransWork transWork = new CheckBeforeWork(REQ_CHECK_BEFORE_WORK, mRequest, this, mHelper);
        transWork.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean result, Bundle bundle) {
                if (result) {
                    getTransferOutFormByHistory();
                }
            }
        });
        addTransWork(transWork);
    }

    @Override
    protected void initData() {
        super.initData();

        // A parse failure is only logged and leaves mUserInputContext as it was; only the history
        // branch below replaces a null with a new instance.
        String userInputContentJson = getIntent().getStringExtra(INTENT_KEY_USER_INPUT_CONTENT);
        if (!TextUtils.isEmpty(userInputContentJson)) {
            try {
                mUserInputContext = JSON.parseObject(userInputContentJson, UserInputContent.class);
            } catch (Exception e) {
                TransLog.e("parse json error");
            }
        }

        // A payee-form extra takes priority; without one the screen loads by history payee
        // instead.
        String json = getIntent().getStringExtra(INTENT_KEY_PAYEE_FORM);
        //传入收款账户表单打开打款单
        if (!TextUtils.isEmpty(json)) {
            PayeeAccountForm payeeAccountForm;
            try {
                payeeAccountForm = JSON.parseObject(json, PayeeAccountForm.class);
            } catch (Exception e) {
                toast("出错了", Toast.LENGTH_SHORT);
                finish();
                return;
            }
            TransferOutFormByPayeeAccount transferOutFormByPayeeAccount = new TransferOutFormByPayeeAccount();
            transferOutFormByPayeeAccount.payeeAccountForm = payeeAccountForm;
            requestData(REQ_GET_TRANSFER_OUT_FORM, TransferOutFacade.class, "getTransferOutFormByPayeeAccount", transferOutFormByPayeeAccount);
        } else {
            // Reset to empty so that a missing or non-matching URI falls through to the intent
            // extras.
            mHisPayeeId = "";
            //通过scheme打开时，从uri中取收款账户id
            Uri uri = getIntent().getData();
            if (uri != null) {
                // Only the "/transDetail" path is read. A missing accountId gives null, which
                // TextUtils.isEmpty treats as empty.
                if ("/transDetail".equals(uri.getPath())) {
                    mHisPayeeId = uri.getQueryParameter("accountId");
                }
            }
            if (mUserInputContext == null) {
                mUserInputContext = new UserInputContent();
            }
            //从历史付款单打开打款单
            if (TextUtils.isEmpty(mHisPayeeId)) {
                mHisPayeeId = getIntent().getStringExtra(INTENT_KEY_HISTORY_PAYEE);
                mArrangementNo = getIntent().getStringExtra(INTENT_KEY_ARRANGEMENT_NO);
                getTransferOutFormByHistory();
            } else {
                startWork(REQ_CHECK_BEFORE_WORK);
            }
        }
    }

    private void getTransferOutFormByHistory() {
        // With no history id, no request is sent.
        if (!TextUtils.isEmpty(mHisPayeeId)) {
            mIsFromHistory = true;
            TransferOutFormRequest request = new TransferOutFormRequest();
            request.historyPayeeContractAccountId = mHisPayeeId;
            // arrangementNo is optional; the request goes out without it when the caller gave
            // none.
            if (!TextUtils.isEmpty(mArrangementNo)) {
                request.arrangementNo = mArrangementNo;
            }
            requestData(REQ_GET_TRANSFER_OUT_FORM_BY_HISTROY, TransferOutFacade.class, "getTransferOutFormByHistoryPayee", request);
        }

    }

    @Override
    public void onDataError(int reqCode, Object msg) {
        // Every error payload here is treated as a CommonResult; resultView supplies the message
        // text and resultCode selects the case.
        final CommonResult result = (CommonResult) msg;
        switch (reqCode) {
            case REQ_GET_TRANSFER_OUT_FORM:
            case REQ_GO_CONFIRM_TRANSFER_OUT:
            case REQ_GET_TRANSFER_OUT_FORM_BY_HISTROY:
                // The screen cannot work without a form or after a confirm failure, so the dialog
                // is non-cancelable and its only button closes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setMessage(result.resultView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
                break;
            case REQ_CHECK_BEFORE_TANSOUT:
                // Next was disabled by commit(); it is re-enabled so the user can retry after any
                // check-before failure.
                mButtonNext.setEnabled(true);
                // Three specific result codes get their own titled alerts; any other code falls
                // back to the base error handling.
                if ("AE15115021020063".equals(result.resultCode)) {
                    alert("此时间不支持大额转账", result.resultView, "确定", null, null, null);
                } else if ("AE15115021020039".equals(result.resultCode)) {
                    alert("存在未处理的大额回呼订单", result.resultView, "确定", null, null, null);
                } else if ("AE15115021020001".equals(result.resultCode)) {
                    // This case offers to open QuotaManageActivity so the user can change the
                    // limit; Cancel just closes the dialog.
                    alert("额度设置", result.resultView, "修改限额", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mButtonNext.setEnabled(true);
                            Intent intent = new Intent(TransOutSettleFormActivity.this, QuotaManageActivity.class);
                            startActivity(intent);
                        }
                    }, "取消", null);
                } else {
                    super.onDataError(reqCode, msg);
                }
                break;
            default:
                super.onDataError(reqCode, msg);
        }
    }

    @Override
    public void onDataSuccess(int reqCode, Object msg) {
        // The base handler runs first for every code, before the per-request handling below.
        super.onDataSuccess(reqCode, msg);
        // Both form sources give a TransferOutFormResult and are handled the same way; the loading
        // view is hidden only after the views are filled.
        if (REQ_GET_TRANSFER_OUT_FORM == reqCode) {
            TransferOutFormResult result = (TransferOutFormResult) msg;
            initViewAfterGetForm(result);
            mLoadingView.setVisibility(View.GONE);
        } else if (REQ_GET_TRANSFER_OUT_FORM_BY_HISTROY == reqCode) {
            TransferOutFormResult result = (TransferOutFormResult) msg;
            initViewAfterGetForm(result);
            mLoadingView.setVisibility(View.GONE);
        } else if (REQ_CHECK_PAYEE_NAME == reqCode) {
            CheckPayeeNameResult checkPayeeNameResult = (CheckPayeeNameResult) msg;
            // On success the check button is hidden and the verified name replaces the box text;
            // the box itself stays disabled, as set in updateCheckAccountViews.
            if (checkPayeeNameResult.payeeNameValid) {
                toast("姓名校验成功 ", Toast.LENGTH_SHORT);
                mInputBoxPayeeName.getLastButtonView().setVisibility(View.GONE);
                mInputBoxPayeeName.setText(mCheckPayeeAlipayName);
            } else {
                toast("姓名和账户不匹配，请核对", Toast.LENGTH_SHORT);
            }
        } else if (REQ_CHECK_BEFORE_TANSOUT == reqCode) {
            TransferOutCheckBeforeResult transferOutCheckBeforeResult = (TransferOutCheckBeforeResult) msg;
            // Sub-branch code and name are copied into the form first, so both the branch screen
            // and the confirm request see them.
            if (transferOutCheckBeforeResult.transferRouterAbility != null) {
                mTransferOutForm.payeeSubBranchCode = transferOutCheckBeforeResult.transferRouterAbility.subBranchBankCode;
                mTransferOutForm.payeeSubBranchName = transferOutCheckBeforeResult.transferRouterAbility.subBranchBankName;
                TransferRouterAbility transferRouterAbility = transferOutCheckBeforeResult.transferRouterAbility;
                // When a branch must be entered, the branch screen takes over. Otherwise
                // goConfirmTransferOut is sent while Next stays disabled until that reply arrives.
                if (transferRouterAbility.needInputBankBranch) {
                    getBranchBankInfo(transferRouterAbility);
                } else {
                    goConfirmTransferOut();
                }
            } else {
                // Without router ability the flow stops silently and only Next is restored.
                mButtonNext.setEnabled(true);
            }
        } else if (REQ_GO_CONFIRM_TRANSFER_OUT == reqCode) {
            mButtonNext.setEnabled(true);
            TransferOutGoConfirmResult result = (TransferOutGoConfirmResult) msg;
            // Hands the confirm result and the carried user input to the confirm screen; this
            // screen stays in the back stack.
            TransOutSettleConfirmActivity.startConfirmActivity(TransOutSettleFormActivity.this, result, mUserInputContext);
        }
    }

    @Override
    public void onRpcException(int reqCode, RpcException e) {
        // Among this screen's request codes, only a go-confirm exception re-enables Next here;
        // other codes rely on the base handling alone.
        super.onRpcException(reqCode, e);
        if (reqCode == REQ_GO_CONFIRM_TRANSFER_OUT) {
            mButtonNext.setEnabled(true);
        }
    }


    /**
     * 需要填写支行时，打开支行选择页面
     */

    private void getBranchBankInfo(TransferRouterAbility transferRouterAbility) {
        // Next is restored before leaving, so it is usable if the user comes back from the branch
        // screen.
        mButtonNext.setEnabled(true);
        TransOutSettleBranchActivity.startBrankBankActivity(TransOutSettleFormActivity.this, mTransferOutForm, mSelectedBank, transferRouterAbility, mUserInputContext);
    }

    /**
     * Unlike the check-before request, this one attaches the biometric safety info returned by
     * VerifyIdentityEngine as safeParams.
     */
    private void goConfirmTransferOut() {
        TransferOutGoConfirmRequest request = new TransferOutGoConfirmRequest();
        request.transferOutForm = mTransferOutForm;
        //获取生物识别的安全信息
        request.safeParams = VerifyIdentityEngine.getInstance(TransOutSettleFormActivity.this).getBioInfo();
        requestData(REQ_GO_CONFIRM_TRANSFER_OUT, TransferOutFacade.class, "goConfirmTransferOut", request);
    }

    /**
     * 经过查询好的参数之后，给表单重新赋值
     *
     * @param result
     */
    private void initViewAfterGetForm(TransferOutFormResult result) {

        // Payer card is read before the null check on the form, so it is set even when the screen
        // then finishes.
        mMYBankCard = result.bankCards.get(0);

        mTransferOutForm = result.transferOutForm;

        if (mTransferOutForm == null) {
            finish();
            return;
        }

        mSelectedPayeeAccount = mTransferOutForm.payeeAccount;

        // The payer card's arrangementNo fills in only when the server form has none.
        if (TextUtils.isEmpty(mTransferOutForm.arrangementNo)) {
            mTransferOutForm.arrangementNo = mMYBankCard.arrangementNo;
        }


        // Order matters: the bank row and name box must be filled before initTransAmountView,
        // which reads both to decide where focus goes.
        updateBankCardTableView(mTransferOutForm);

        updateCheckAccountViews(mSelectedPayeeAccount);

        updateAvailableBalance(mMYBankCard);

        initTransAmountView();
    }

    /**
     * 显示可用余额
     */
    private void updateAvailableBalance(MYBankCard myBankCard) {
        mTextViewPayerRemainMoney.setVisibility(View.VISIBLE);
        // The available-balance string resource is filled with the card's tail number and the
        // balance amount with its unit.
        String remainMoneyHint = getString(R.string.available_amt_notice, BankCardUtil.getCardTailNo(myBankCard.cardNo),
                MoneyUtil.moneyWithUnit(myBankCard.currentAvailableBalance.amt, myBankCard.currentAvailableBalance.unit));
        mTextViewPayerRemainMoney.setText(remainMoneyHint);
    }

    private void updateCheckAccountViews(PayeeAccount payeeAccount) {

        // An editable name enables the box and marks needShow true. A fixed name is copied from
        // payeeAccount.accountName, the box is locked, and needShow is false.
        if (mTransferOutForm.payeeNameEditable) {
            mInputBoxPayeeName.getEtContent().setEnabled(true);
            mInputBoxPayeeName.getEtContent().setFocusable(true);
            mUserInputContext.setNeedShow(true);
        } else {
            mInputBoxPayeeName.setText(payeeAccount.accountName);
            mInputBoxPayeeName.getEtContent().setEnabled(false);
            mInputBoxPayeeName.getEtContent().setFocusable(false);
            mUserInputContext.setNeedShow(false);
        }
        // When the name is checkable, this block overrides the editable case: the box is locked
        // and shows the form's payeeName. The only way to change it is the check button, which
        // opens CheckNameDialog.
        if (mTransferOutForm.payeeNameCheckable) {
            mTextViewPayerRemainMoney.setVisibility(View.VISIBLE);
            mInputBoxPayeeName.getEtContent().setEnabled(false);
            mInputBoxPayeeName.getEtContent().setFocusable(false);
            mInputBoxPayeeName.setText(mTransferOutForm.payeeName);
            mInputBoxPayeeName.getLastButtonView().setText("校验");
            mInputBoxPayeeName.getLastButtonView().setTextColor(Color.parseColor("#3199FC"));
            mInputBoxPayeeName.getLastButtonView().setGravity(Gravity.CENTER);
            mInputBoxPayeeName.getLastButtonView().setVisibility(View.VISIBLE);
            // Removes the box's default watcher while the name is fixed and changed only through
            // the check flow.
            mInputBoxPayeeName.removeDefaultTextWatch();
            mInputBoxPayeeName.getLastButtonView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCheckNameDia();
                }
            });
        } else {
            mInputBoxPayeeName.getLastButtonView().setVisibility(View.GONE);
            // For non-checkable names, a BankTextChecker is attached to the name edit text instead
            // of the check button.
            BankTextChecker checker = new BankTextChecker();
            checker.addNeedCheckView(mInputBoxPayeeName.getEtContent());
        }


    }

    private void updateBankCardTableView(TransferOutForm transferOutForm) {

        PayeeAccount payeeAccount = transferOutForm.payeeAccount;

        /**
         * 如果用户当前序数据传入图片，本地获取图片url没有的话，就由客户端加载一个默认图
         */
        if (TextUtils.isEmpty(payeeAccount.headImgUrl)) {
            Bank bank = BankHelper.getInstance(getApplicationContext()).findBankByCodeforList(payeeAccount.bankCode);
            mTransferCardTableView.setLeftImage(Uri.parse(bank.mIcon));
        } else {
            mTransferCardTableView.setLeftImage(Uri.parse(payeeAccount.headImgUrl));
        }

        // The row first shows the bank and card text, which a selectable bank then replaces with a
        // placeholder.
        String bankInfo = BankCardUtil.getBankCardView(payeeAccount.bankCode, payeeAccount.bankName, payeeAccount.accountNo,
                payeeAccount.alipayLoginId);
        mTransferCardTableView.setLeftText(bankInfo);

        // A selectable bank shows the grey placeholder and makes the row clickable for the picker.
        // updateNextButtonStatus treats that placeholder text as not chosen, so Next stays off
        // until onActivityResult replaces it.
        if (mTransferOutForm.bankSelectable) {
            mTransferCardTableView.setLeftText("请选择");
            mTransferCardTableView.getLeftTextView().setTextColor(getResources().getColor(R.color.color_ccc));
            mTransferCardTableView.setArrowImageVisibility(View.VISIBLE);
            mTransferCardTableView.setEnabled(true);
            mTransferCardTableView.setClickable(true);
        } else {
            mTransferCardTableView.getLeftTextView().setTextColor(getResources().getColor(R.color.color_black));
            mTransferCardTableView.setArrowImageVisibility(View.INVISIBLE);
            mTransferCardTableView.setEnabled(false);
            mTransferCardTableView.setClickable(false);
        }
    }

    private void updateBankCardTableViewByBankInfo(BankInfo bankInfo) {
        if (TextUtils.isEmpty(bankInfo.logoUrl)) {
            Bank bank = BankHelper.getInstance(getApplicationContext()).findBankByCodeforList(bankInfo.code);
            mTransferCardTableView.setLeftImage(Uri.parse(bank.mIcon));
        } else {
            mTransferCardTableView.setLeftImage(Uri.parse(bankInfo.logoUrl));
        }
        // Built from the picked bank's code and name plus the form's payee account number, with an
        // empty login id.
        String bankInfoView = BankCardUtil.getBankCardView(bankInfo.code, bankInfo.name, mTransferOutForm.payeeAccountNo, "");
        mTransferCardTableView.setLeftText(bankInfoView);
        // Switches to black text so the picked bank no longer looks like the grey placeholder.
        mTransferCardTableView.getLeftTextView().setTextColor(getResources().getColor(R.color.color_black));
    }

    /**
     * 额度，金额处理
     */
    private void initTransAmountView() {
        //金额输入框焦点变化时，显示付款剩余状态文字
        mInputBoxPayeeCardAmout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the balance line on any focus change, but only once it has text.
                if (!StringUtils.isEmpty(mTextViewPayerRemainMoney.getText().toString())) {
                    mTextViewPayerRemainMoney.setVisibility(View.VISIBLE);
                }
            }
        });

        // When bank text and name are already filled, the amount box gets focus and the keyboard
        // opens. Otherwise focus moves to the balance text and the keyboard is hidden.
        if (!TextUtils.isEmpty(mTransferCardTableView.getLeftText()) && StringUtils.isNotEmpty(mInputBoxPayeeName.getInputedText())) {
            mInputBoxPayeeCardAmout.performClick();
            mInputBoxPayeeCardAmout.requestFocus();
            mTextViewPayerRemainMoney.setVisibility(View.VISIBLE);
            KeyboardUtil.popInputMethod(mInputBoxPayeeCardAmout);
        } else {
            mTextViewPayerRemainMoney.requestFocus();
            KeyboardUtil.hideInputMethod(this);
        }
    }


    /**
     * 校验名字
     */
    private void showCheckNameDia() {
        // The dialog is prefilled with the payee account name; the name the user confirms is kept
        // in mCheckPayeeAlipayName for the success handler.
        new CheckNameDialog(this) {
            @Override
            public void getName(String checkName) {
                mCheckPayeeAlipayName = checkName;
                checkAlipayName(checkName);
            }
        }.showDialog(mTransferOutForm.payeeAccount.accountName);
    }

    private void checkAlipayName(String name) {
        CheckPayeeNameRequest request = new CheckPayeeNameRequest();
        request.payeeName = name;
        // The typed name is checked against the payee account's alipayUid; the reply arrives under
        // REQ_CHECK_PAYEE_NAME.
        request.alipayUid = mTransferOutForm.payeeAccount.alipayUid;
        requestData(REQ_CHECK_PAYEE_NAME, TransferOutFacade.class, "checkPayeeName", request);
    }

    private void initUI() {
        mButtonNext = (MYButton) findViewById(R.id.btn_trans_form_next);
        // Next and the bank row share one listener, which dispatches on view id.
        mButtonNext.setOnClickListener(mOnClickListener);
        mInputBoxPayeeCardAmout = (MYButtonInputBox) findViewById(R.id.transfer_payee_card_amout);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mInputBoxPayeeName = (MYButtonInputBox) findViewById(R.id.transfer_payee_card_name);

        //收款人银行
        mTransferCardTableView = (MYTableView) findViewById(R.id.transfer_payee_card_bank);
        // Middle ellipsizing keeps both ends of a long bank-and-card string visible.
        mTransferCardTableView.getLeftTextView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTransferCardTableView.setOnClickListener(mOnClickListener);

        //可用余额
        mTextViewPayerRemainMoney = (MYTextView) findViewById(R.id.transfer_main_transfer_info);


        mLoadingView = (MYLoadingView) findViewById(R.id.trans_form_loading_view);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.trans_form_flowtip_view);

        mTitleBar.setScheme("mybank://trans/transDetail");

        // Next stays disabled and the loading view stays visible until a form result arrives in
        // onDataSuccess.
        mButtonNext.setEnabled(false);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingTextVisibility(true);

        setEditRule();
    }

    private void setEditRule() {
        // The amount box uses thousandth formatting, so its text must go through
        // MYThousandthFormatter.getText before being parsed as a number.
        mInputBoxPayeeCardAmout.setTextFormatter(new MYThousandthFormatter());
        mInputBoxPayeeName.setInputName(getResources().getString(R.string.payee_name), 3);
        mInputBoxPayeeName.setLength(20);
        mInputBoxPayeeCardAmout.setInputName(getResources().getString(R.string.trans_amount), 3);

        // This checker ties Next to the amount box being non-empty; the shared text watcher below
        // then applies the full rule.
        EditTextHasNullChecker checker = new EditTextHasNullChecker();
        checker.addNeedCheckView(mInputBoxPayeeCardAmout.getEtContent());
        checker.addNeedEnabledButton(mButtonNext);
        mButtonNext.setEnabled(false);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonStatus();
            }
        };

        // One watcher serves both boxes, so every edit to the name or amount re-evaluates Next.
        mInputBoxPayeeName.getEtContent().addTextChangedListener(textWatcher);
        mInputBoxPayeeCardAmout.getEtContent().addTextChangedListener(textWatcher);
    }

    private void updateNextButtonStatus() {
        // Next stays off while the bank row shows the placeholder or the trimmed name or amount is
        // empty.
        if (mTransferCardTableView.getLeftText().equals("请选择") ||
                (StringUtils.isEmpty(mInputBoxPayeeName.getEtContent().getText().toString().trim())) ||
                (StringUtils.isEmpty(mInputBoxPayeeCardAmout.getEtContent().getText().toString().trim()))) {
            mButtonNext.setEnabled(false);
        } else {
            // The formatted amount is converted back before parsing. Anything not above zero
            // disables Next: for "0.00", compareTo gives 0 because scale is ignored. Unparsable
            // text also disables it.
            String transAmtText = MYThousandthFormatter.getText(mInputBoxPayeeCardAmout.getInputedText());
            try {
                BigDecimal transAmtDecimal = new BigDecimal(transAmtText);
                if (transAmtDecimal.compareTo(new BigDecimal(0)) <= 0) {
                    mButtonNext.setEnabled(false);
                } else {
                    mButtonNext.setEnabled(true);
                }
            } catch (Exception e) {
                mButtonNext.setEnabled(false);
            }
        }
    }

    /**
     * 选择收款银行
     */
    private void transferPayeeCardBank() {
        Intent intent = new Intent(this, BankOpenChooseActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BANK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank picker's OK result is handled; a result without a "bank" extra changes
        // nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BANK) {
            BankInfo bank = (BankInfo) data.getSerializableExtra("bank");
            if (bank == null) {
                return;
            }
            // The picked code goes into the form for submission, and the BankInfo is kept for the
            // branch screen.
            mTransferOutForm.bankCode = bank.code;
            mSelectedBank = bank;
            updateBankCardTableViewByBankInfo(bank);
            updateNextButtonStatus();
        }
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.transfer_payee_card_bank == id) {
                transferPayeeCardBank();
                return;
            }
            if (R.id.btn_trans_form_next == id) {
                commit();
            }
        }
    };

    /**
     * 点下一步做校验
     */
    private void commit() {
        // Disabling first blocks repeat taps. Paths that return with only a toast leave Next off
        // until a later text edit re-runs updateNextButtonStatus.
        mButtonNext.setEnabled(false);
        checkAndCommit();
    }


    private void checkAndCommit() {
        // Without a loaded form or payer card, the screen reports an error and closes.
        if ((mTransferOutForm == null) || (mMYBankCard == null)) {
            toast("出错了", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Checks run in order and the first failing one supplies the toast; only the success path
        // reaches checkBeforeTansout.
        String toastString = null;
        if (mTransferOutForm.payeeAccount == null) {
            toastString = "收款人为空";
        } else if (StringUtils.isEmpty(mInputBoxPayeeCardAmout.getInputedText())) {
            toastString = "转账金额为空";
        } else if (StringUtils.isEmpty(mInputBoxPayeeName.getInputedText())) {
            toastString = "收款人姓名为空";
        } else if (StringUtils.isEmpty(mTransferCardTableView.getLeftText())) {
            toastString = "收款人银行为空";
        } else {
            // Identical payer and payee arrangement numbers are rejected as a transfer to the same
            // account.
            if (StringUtils.equals(mMYBankCard.arrangementNo, mTransferOutForm.payeeAccount.arrangementNo)) {
                toastString = "收款账号与付款账号不能相同";
            } else {
                //set Inputed Amt
                Money money = new Money();
                money.amt = MYThousandthFormatter.getText(mInputBoxPayeeCardAmout.getInputedText());
                mTransferOutForm.transferAmt = money;
                mTransferOutForm.payeeName = mInputBoxPayeeName.getInputedText();
                mUserInputContext.setPayeeName(mInputBoxPayeeName.getInputedText());
                // Preset message used only if either amount fails to parse as a BigDecimal.
                toastString = "输入金额格式错误";
                try {
                    BigDecimal availableAmtDecimal = new BigDecimal(mMYBankCard.currentAvailableBalance.amt);
                    BigDecimal inputedAmtDecimal = new BigDecimal(mTransferOutForm.transferAmt.amt);
                    BigDecimal zeroDecimal = new BigDecimal(0);
                    // Only an amount above the balance fails. With 100.00 available, "100"
                    // compares as 0 and passes, while "100.01" compares as 1 and is rejected. Zero
                    // or negative amounts are caught next.
                    if (inputedAmtDecimal.compareTo(availableAmtDecimal) == 1) {
                        toast("账户余额不足", Toast.LENGTH_SHORT);
                        return;
                    } else if (inputedAmtDecimal.compareTo(zeroDecimal) <= 0) {
                        toast("转账金额数错误", Toast.LENGTH_SHORT);
                        return;
                    }
                } catch (Exception e) {
                    toast(toastString, Toast.LENGTH_SHORT);
                    return;
                }
                checkBeforeTansout();
                return;
            }
        }
        toast(toastString, Toast.LENGTH_SHORT);
    }

    private void checkBeforeTansout() {
        // Reuses the go-confirm request type but without safeParams; the reply is routed through
        // REQ_CHECK_BEFORE_TANSOUT.
        TransferOutGoConfirmRequest request = new TransferOutGoConfirmRequest();
        request.transferOutForm = mTransferOutForm;
        requestData(REQ_CHECK_BEFORE_TANSOUT, TransferOutFacade.class, "checkBeforeTransferOut", request);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and runs before the base teardown.
        unregisterTransFinishBroadcastReceiver();
        super.onDestroy();
    }


}
