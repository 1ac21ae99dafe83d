/*
 * Drives a transfer-out screen that moves money from the card named by the intent's arrangement
 * number to a chosen bound account. It loads a server transfer-out form, validates the entered
 * amount against the card's available balance, and then chains the transfer steps through request
 * codes. Those steps are a pre-transfer check, an optional branch-bank screen, a confirm call, a
 * security-check work, and the final transfer. The shared field mDirectAccountTransferOutForm is
 * filled by the form load, changed by the confirm click and the pre-check result, and then sent
 * on. Error dialogs for certain result codes can lead into card-update or two-step card-unbind
 * flows, each ending in a form reload.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.model.CardArragementInfo;
import com.alipay.fc.custprod.biz.service.gw.model.SecurityCheckInfo;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardUnbindReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.AdjustCardAgreementResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.UnbindCardAgreementResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.BankCardUtil;
import com.norriria.android.phone.trans.ui.util.ConfigUrlUtil;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.android.phone.trans.work.CheckSecurityWork;
import com.norriria.android.phone.trans.work.ITransWorkListener;
import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.deposit.MYBankCard;
import com.norriria.bkmportal.model.deposit.MemberAccountInfo;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.bkmportal.model.transfer.TransferFeeConsult;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.bkmportal.model.transfer.out.DirectAccountTransferOutForm;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountCheckBeforeTransferOutRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountTransferOutDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.DirectAccountTransferOutFormRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.out.DirectAccountCheckBeforeTransferOutResult;
import com.norriria.bkmportal.result.transfer.out.DirectAccountTransferOutFormResult;
import com.norriria.bkmportal.service.transfer.DirectAccountTransferOutFacade;
import com.norriria.mobile.commonui.inputfomatter.MYThousandthFormatter;
import com.norriria.mobile.commonui.widget.MYAccountCardView;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYScrollView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.math.BigDecimal;
import java.util.List;

public class TransOutDirectActivity extends BaseTransActivity {

    /**
     * Extra key under which the select-bank screen returns the chosen account as a JSON string;
     * onActivityResult reads it.
     */
    private static final String INTENT_PARAM_ACCOUNT = "intent_param_account";

    /**
     * Extra key for the paying card's arrangement number; it is written by startTransOutActivity
     * and read by initData.
     */
    private static final String INENT_PARAM_ARRANGEMENT_NO = "intent_param_arrangement";

    private static final int REQUEST_CODE_SELECT_BANK = 1;
    private static final int REQUEST_CODE_TRANS_FINISH = 2;

    /**
     * Request codes are the keys that onDataSuccess, onDataError, onRpcException and
     * onRequestBegin use to tell the responses apart; each value must stay distinct.
     */
    private static final int REQ_GET_TRANSFER_OUT_FORM = 16;
    private static final int REQ_GET_TRANSFER_OUT_FORM_AFTER_RESUME_REFRESH = 17;

    private static final int REQ_CHECK_BEFORE_TRANSFER = 18;
    private static final int REQ_DO_CONFIRM_TRANSFER_OUT = 19;
    private static final int REQ_TRANSFER_OUT = 20;
    private static final int REQ_UPDATE_CARD_ARRANGEMENT = 22;
    private static final int REQ_UNBIND_CARD_TOKEN = 23;
    private static final int REQ_UNBIND_CARD = 24;
    private static final int REQ_GET_TRANSFER_OUT_FROM_AFTER_UPDATE_CARD = 25;
    private static final int REQ_GET_TRANSFER_OUT_FROM_AFTER_UNBIND_CARD = 32;

    /**
     * These two codes key the security-check works built in initWork and started through
     * setWorkParam.
     */
    private static final int REQ_CHECK_SECURITY_WORK = 48;
    private static final int REQ_CHECK_UNBIND_SECURITY_WORK = 49;

    protected MYAccountCardView mTransferCardTableView;

    protected MYButton mButtonCommit;
    protected MYButtonInputBox mInputBox;
    protected MYTextView mTextViewBalance;

    protected MYLoadingView mLoadingView;
    protected MYFlowTipView mFlowTipView;
    protected MYTitleBar mTitleBar;
    protected MYScrollView mViewTransBlock;

    protected UpdateGuideView mUpdateGuideView;

    /**
     * Server form for the transfer; it is replaced on every form load and then carried unchanged
     * into checkBeforeTransfer and doConfirmTransferOut.
     */
    private DirectAccountTransferOutForm mDirectAccountTransferOutForm;

    private List<BindingAccount> mBindingAccounts;
    private BindingAccount mSelectedBindingAccount;

    /**
     * Paying card from the last form load; its arrangementNo and currentAvailableBalance drive
     * checkInputParam, the balance text and the transfer-all link.
     */
    private MYBankCard mMYBankCard;
    private MemberAccountInfo mMemberAccountInfo;
    /**
     * Arrangement number from the intent, reused for every form reload, whether initial, on
     * resume, on retry, or after an update or unbind.
     */
    private String mArrangementNo;

    /**
     * Handles both clickable views set in initUI: the confirm button starts the transfer chain,
     * and the card view opens the account picker.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.trans_out_direct_button_confirm) {
                UserTrack.trackClick("transfer_trans_out_confirm_clk");
                // The form is only filled after validation passes, so a rejected input leaves it
                // as the server sent it.
                if (checkInputParam()) {

                    mDirectAccountTransferOutForm.bindingArrangementNo = mSelectedBindingAccount.bindingArrangementNo;
                    mDirectAccountTransferOutForm.bindingAccountBankCode = mSelectedBindingAccount.bankCode;

                    // The formatted input is converted back to a plain amount before it goes into
                    // the form.
                    Money money = new Money();
                    money.amt = MYThousandthFormatter.getText(mInputBox.getInputedText());
                    mDirectAccountTransferOutForm.transferAmt = money;

                    KeyboardUtil.showSoftInput(TransOutDirectActivity.this, false, mInputBox.getEtContent());
                    // The button stays disabled while the chain runs; it is re-enabled by an RPC
                    // or data error, a failed security work, or the branch-bank hand-off.
                    mButtonCommit.setEnabled(false);
                    checkBeforeTransfer();
                }
            } else if (id == R.id.transfer_out_card_bank) {
                selectBank();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_out_direct);
        initUI();
        initView();
        initData();

        // initData has already asked for the form by now; when this call returns true, onCreate
        // returns before the security works and receivers are set up.
        boolean redirectSuccess = Nav.tryJumpToH5(this, "use_trans_native_android_flag", "finapp://h5app/offline?appId=YOUR_APP_ID&url=/www/transOut.html%3farrangementNo%3D" + mArrangementNo + "%26closeTransWhenResult%3Dtrue%26__webview_options__=pr%3DNO");
        if(redirectSuccess){
            return;
        }

        initWork();
        registerTransFinishBroadcastReceiver();
        registerBindBankCardSuccessReceiver();

    }

    private void initWork() {
        // Both works share mRequest and mHelper and are found later by their request codes;
        // checkSecurity and unbindSecurityCheck only pass parameters and start them.
        CheckSecurityWork checkSecurityWork = new CheckSecurityWork(REQ_CHECK_SECURITY_WORK, mRequest, this, mHelper);
        checkSecurityWork.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success, Bundle resultData) {
                // A passed check yields the transaction id for the final transferOut call, while a
                // failed check only re-enables the confirm button.
                if (success) {
                    String tsId = resultData.getString("tsId");
                    transferOut(tsId);
                } else {
                    mButtonCommit.setEnabled(true);
                }
            }
        });
        addTransWork(checkSecurityWork);

        CheckSecurityWork checkSecurityWork2 = new CheckSecurityWork(REQ_CHECK_UNBIND_SECURITY_WORK, mRequest, this, mHelper);
        checkSecurityWork2.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success, Bundle resultData) {
                // Only success continues the unbind, with the checked token; failure takes no
                // action here.
                if (success) {
                    String token = resultData.getString("tokenId");
                    unbindCard(token);
                }
            }
        });
        addTransWork(checkSecurityWork2);
    }

    @Override
    protected void refreshOnResume() {
        super.refreshOnResume();
        // A distinct code is used here so the selection-reset rule in onDataSuccess keeps the
        // user's chosen account across a resume.
        getTransferOutFormAfterResumeRefresh(mArrangementNo);
    }

    @Override
    protected void initView() {
        super.initView();
        // The thousandth formatter groups digits on display, so every place that reads the text
        // converts it back with MYThousandthFormatter.getText.
        mInputBox.setTextFormatter(new MYThousandthFormatter());
        mInputBox.setInputName(getResources().getString(R.string.trans_amount), 2);
        // The button starts disabled and only checkButtonStatus, run after each edit, turns it on
        // for a positive amount.
        mButtonCommit.setEnabled(false);
        mInputBox.getEtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonStatus();
            }
        });
        // Trailing link that fills the amount with the whole available balance.
        mInputBox.getLastTextView().setText("全部转出");
        mInputBox.getLastTextView().setTextColor(Color.parseColor("#888888"));
        mInputBox.getLastTextView().setVisibility(View.VISIBLE);
        mInputBox.getLastTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It does nothing until a form load has set the card; the caret is then moved to
                // the end of the inserted amount.
                if (mMYBankCard != null) {
                    mInputBox.getSafeEtContent().setText(mMYBankCard.currentAvailableBalance.amt);
                    mInputBox.getSafeEtContent().setSelection(mInputBox.getSafeEtContent().getText().length());
                }
            }
        });

        mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_question);
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigUrlUtil.goTransHelpPage(getApplicationContext(), false);
            }
        });
        mTitleBar.getGenericButton().setVisibility(View.VISIBLE);
        // The loading view stays up until a form response calls hideStatusViews or an error
        // replaces it with the tip view.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingTextVisibility(true);
    }

    private void checkButtonStatus() {
        // Enables the button only for a positive number, so "0" gives compareTo 0 and disables it,
        // while "abc" throws during parsing and also disables it.
        String inputText = mInputBox.getEtContent().getText().toString().trim();

        if (!TextUtils.isEmpty(inputText)) {
            String amount = MYThousandthFormatter.getText(inputText);
            try {
                BigDecimal amountValue = new BigDecimal(amount);
                BigDecimal compare = new BigDecimal(0);
                if (amountValue.compareTo(compare) <= 0) {
                    mButtonCommit.setEnabled(false);
                } else {
                    mButtonCommit.setEnabled(true);
                }
            } catch (Exception e) {
                // Any parse failure, for example text the formatter cannot reduce to a number,
                // counts as invalid input.
                mButtonCommit.setEnabled(false);
            }
        } else {
            mButtonCommit.setEnabled(false);
        }
    }

    /**
     * @param bindCardNo Bind Card Arrangement No
     */
    public static void startTransOutActivity(Context context, String bindCardNo) {
        // Only the arrangement number is passed, and initData reads it back under the same key.
        Intent intent = new Intent(context, TransOutDirectActivity.class);
        intent.putExtra(INENT_PARAM_ARRANGEMENT_NO, bindCardNo);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses REQ_GET_TRANSFER_OUT_FORM, which is the only code that shows the
        // full-page error tip and skips the base onRequestBegin.
        mArrangementNo = getIntent().getStringExtra(INENT_PARAM_ARRANGEMENT_NO);
        getTransferOutForm(mArrangementNo);
    }

    private void getTransferOutFormAfterResumeRefresh(String bindingArrangementNo) {
        getTransferOutForm(REQ_GET_TRANSFER_OUT_FORM_AFTER_RESUME_REFRESH, bindingArrangementNo);
    }

    private void getTransferOutForm(String bindingArrangementNo) {
        getTransferOutForm(REQ_GET_TRANSFER_OUT_FORM, bindingArrangementNo);
    }

    private void getTransferOutForm(int req, String bindingArrangementNo) {
        // All form loads differ only in request code, and onDataSuccess handles all four codes the
        // same way apart from the selection reset.
        DirectAccountTransferOutFormRequest directAccountTransferOutFormRequest = new DirectAccountTransferOutFormRequest();
        directAccountTransferOutFormRequest.arrangementNo = bindingArrangementNo;
        super.requestData(req, DirectAccountTransferOutFacade.class, "getTransferOutForm", directAccountTransferOutFormRequest);
    }

    private void selectBank() {
        // The picker gets the current list and selection and returns its choice through
        // REQUEST_CODE_SELECT_BANK.
        TransSelectBankCardActivity.startSelectBankActivityForTransOut(this, REQUEST_CODE_SELECT_BANK, mArrangementNo, mBindingAccounts, mSelectedBindingAccount);
    }

    private void checkBeforeTransfer() {
        DirectAccountCheckBeforeTransferOutRequest directAccountCheckBeforeTransferOutRequest = new DirectAccountCheckBeforeTransferOutRequest();
        // The form already holds the selected account's arrangement number, bank code and amount,
        // written by the confirm click.
        directAccountCheckBeforeTransferOutRequest.directAccountTransferOutForm = mDirectAccountTransferOutForm;
        super.requestData(REQ_CHECK_BEFORE_TRANSFER, DirectAccountTransferOutFacade.class, "checkBeforeTransfer", directAccountCheckBeforeTransferOutRequest);
    }

    private boolean checkInputParam() {
        // This default stays as the message when parsing throws, because every other failing
        // branch overwrites it.
        String errorMsg = "输入金额格式错误";
        // The order matters: the null selection is rejected before its arrangement number is read
        // below.
        if (TextUtils.isEmpty(mInputBox.getInputedText())) {
            errorMsg = "转账金额为空";
        } else if (mSelectedBindingAccount == null) {
            errorMsg = "请选择收款银行卡";
        } else if(mMYBankCard.arrangementNo.equals(mSelectedBindingAccount.bindingArrangementNo)){
            errorMsg = "收款账号与付款账号不能相同";
        } else {
            try {
                // An amount equal to the balance passes; with a balance of 100.00, 100.01 gives
                // compareTo 1 and the insufficient-balance message.
                BigDecimal balanceBig = new BigDecimal(mMYBankCard.currentAvailableBalance.amt);
                String amount = MYThousandthFormatter.getText(mInputBox.getInputedText());
                BigDecimal amountValue = new BigDecimal(amount);
                BigDecimal compare = new BigDecimal(0);

                if (amountValue.compareTo(balanceBig) == 1) {
                    errorMsg = "账户余额不足";
                } else if (amountValue.compareTo(compare) <= 0) {
                    errorMsg = "转账金额数错误";
                } else {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        // Every failing path shows one short toast and returns false.
        toast(errorMsg, Toast.LENGTH_SHORT);
        return false;
    }

    private void getBranchBankInfo(TransferRouterAbility transferRouterAbility) {
        // The button is re-enabled because the branch-bank screen takes over the rest of the flow,
        // and the form goes with the router result and selected account.
        mButtonCommit.setEnabled(true);
        TransOutDirectBranchActivity.startBrankBankActivity(this, mDirectAccountTransferOutForm, transferRouterAbility, mSelectedBindingAccount);
    }

    private void doConfirmTransferOut() {
        DirectAccountTransferOutDoConfirmRequest request = new DirectAccountTransferOutDoConfirmRequest();
        // Sent only when the pre-check says no branch input is needed, and its response gives the
        // ids for the security check.
        request.directAccountTransferOutForm = mDirectAccountTransferOutForm;
        super.requestData(REQ_DO_CONFIRM_TRANSFER_OUT, DirectAccountTransferOutFacade.class, "doConfirmTransferOut", request);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        // All four form-load codes rebuild the card, member info, form and account list from the
        // response.
        if (REQ_GET_TRANSFER_OUT_FORM == requestCode || REQ_GET_TRANSFER_OUT_FORM_AFTER_RESUME_REFRESH == requestCode || REQ_GET_TRANSFER_OUT_FROM_AFTER_UPDATE_CARD == requestCode || REQ_GET_TRANSFER_OUT_FROM_AFTER_UNBIND_CARD == requestCode) {
            mViewTransBlock.setVisibility(View.VISIBLE);
            DirectAccountTransferOutFormResult directAccountTransferOutFormResult = (DirectAccountTransferOutFormResult) result;
            mMemberAccountInfo = directAccountTransferOutFormResult.memberAccountInfo;
            mMYBankCard = directAccountTransferOutFormResult.bankCard;
            mDirectAccountTransferOutForm = directAccountTransferOutFormResult.directAccountTransferOutForm;

            // The old list is kept so the reset rule below can tell whether an earlier list
            // existed.
            List<BindingAccount> previousAccounts = mBindingAccounts;
            mBindingAccounts =  mMemberAccountInfo.bindingAccounts;

            hideStatusViews();
            // With no bound accounts, the guide view asks the user to bind a card, and neither the
            // selection nor the balance text is updated.
            if (mBindingAccounts == null || mBindingAccounts.size() == 0) {
                mUpdateGuideView.setHasUpgradeAccount(true);
                mUpdateGuideView.setNeedVerify(false);
                mUpdateGuideView.setIconId(R.drawable.inset_card_unbound);
                mUpdateGuideView.setTitleAndButton("绑定银行卡，资金出入快速方便", "绑定银行卡");
                mUpdateGuideView.setVisibility(View.VISIBLE);
            } else {
                // The selection is reset on the first load, after an update or unbind, or when
                // there was no earlier list. A plain resume reload leaves the user's pick
                // untouched.
                if (REQ_GET_TRANSFER_OUT_FORM == requestCode  || REQ_GET_TRANSFER_OUT_FROM_AFTER_UPDATE_CARD == requestCode || REQ_GET_TRANSFER_OUT_FROM_AFTER_UNBIND_CARD == requestCode || previousAccounts == null || previousAccounts.size() == 0) {
                    // The selection prefers the account the form names and falls back to the first
                    // in the list when none matches.
                    mSelectedBindingAccount = findBankCardByArrangementNo(mBindingAccounts,mDirectAccountTransferOutForm.bindingArrangementNo);
                    if (mSelectedBindingAccount == null) {
                        mSelectedBindingAccount = mBindingAccounts.get(0);
                    }
                    mUpdateGuideView.setVisibility(View.GONE);
                    updateBankCardTableView(mSelectedBindingAccount);
                }

                // The balance is refreshed on every load with accounts, even when the selection is
                // kept.
                updateAvailableBalance(mMYBankCard);
            }

        } else if (REQ_CHECK_BEFORE_TRANSFER == requestCode) {
            DirectAccountCheckBeforeTransferOutResult directAccountCheckBeforeTransferOutResult = (DirectAccountCheckBeforeTransferOutResult) result;
            TransferRouterAbility transferRouterAbility = directAccountCheckBeforeTransferOutResult.transferRouterAbility;
            TransferFeeConsult transferFeeConsult = directAccountCheckBeforeTransferOutResult.transferFeeConsult;
            // If the result carries no router ability, no further step runs.
            if (transferRouterAbility != null) {
                // The sub-branch code is stored before the split so that both the branch screen
                // and the confirm call get it.
                mDirectAccountTransferOutForm.bindingCardSubBranchCode = transferRouterAbility.subBranchBankCode;
                if (transferRouterAbility.needInputBankBranch) {
                    showProgress(false);
                    getBranchBankInfo(transferRouterAbility);
                } else {
                    doConfirmTransferOut();
                }
            }
        }
        else if (REQ_DO_CONFIRM_TRANSFER_OUT == requestCode) {
            DoConfirmResult doConfirmResult = (DoConfirmResult) result;
            // The confirm result's tsId and tokenId start the security-check work, whose success
            // leads to transferOut.
            checkSecurity(doConfirmResult.tsId, doConfirmResult.tokenId);
        } else if (REQ_TRANSFER_OUT == requestCode) {
            TransferResult transferResult = (TransferResult) result;
            // A held transfer goes to the failed-result screen with the limit flag and closes this
            // screen, and any other status opens the result screen.
            if ("TRANS_HOLD".equals(transferResult.transferApplyInfo.status)) {
                Intent intent = new Intent(this, TransResultFaceFailedActivity.class);
                intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.limitted", true);
                startActivity(intent);
                finish();
            } else {
                // onActivityResult acts only on REQUEST_CODE_SELECT_BANK, so the finish code is
                // not handled here.
                TransOutResultActivity.startTransOutResultActivity(this, REQUEST_CODE_TRANS_FINISH, transferResult);
            }

        } else if(REQ_UPDATE_CARD_ARRANGEMENT == requestCode){
            // After a successful card update, the button is re-enabled and the form is reloaded
            // under its own code, which resets the selection.
            if(result instanceof AdjustCardAgreementResult){
                toast("更新成功",Toast.LENGTH_SHORT);
                mButtonCommit.setEnabled(true);
                getTransferOutForm(REQ_GET_TRANSFER_OUT_FROM_AFTER_UPDATE_CARD, mArrangementNo);
            }
        } else if(REQ_UNBIND_CARD == requestCode){
            if(result instanceof UnbindCardAgreementResult){
                toast("解绑成功",Toast.LENGTH_SHORT);
                // After unbinding, the reload also resets the selection, because the old account
                // may no longer be in the list.
                mButtonCommit.setEnabled(true);
                getTransferOutForm(REQ_GET_TRANSFER_OUT_FROM_AFTER_UNBIND_CARD, mArrangementNo);
            }
        }
    }

    private void updateAvailableBalance(MYBankCard mybankcard) {
        mTextViewBalance.setVisibility(View.VISIBLE);
        // Builds the balance line from a string resource, using the card's tail number and the
        // available amount with its unit.
        String notice = getString(R.string.available_amt_notice, BankCardUtil.getCardTailNo(mybankcard.cardNo), MoneyUtil.moneyWithUnit(mybankcard.currentAvailableBalance.amt, mybankcard.currentAvailableBalance.unit));
        mTextViewBalance.setText(notice);
    }

    @Override
    public void onRequestBegin(int requestCode) {
        // The first load already shows the in-page loading view from initView, so only that code
        // skips the base handling.
        if (REQ_GET_TRANSFER_OUT_FORM == requestCode) {
        } else {
            super.onRequestBegin(requestCode);
        }
    }

    private void requestUpdateCardArrangement(){
        CardArragementInfo cardArragementInfo = new CardArragementInfo();
        // The update request is built from the currently selected bound account.
        cardArragementInfo.arrangementNo = mSelectedBindingAccount.bindingArrangementNo;
        cardArragementInfo.cardHolderName = mSelectedBindingAccount.accountName;
        cardArragementInfo.cardInstId = mSelectedBindingAccount.bankCode;
        cardArragementInfo.cryptCardNo = mSelectedBindingAccount.cryptCardNo;

        requestData(REQ_UPDATE_CARD_ARRANGEMENT, BindCardRpcManager.class, "updateCardArrangement", cardArragementInfo);
    }

    private void requestUnbindCardToken(){
        // The first unbind step sends an empty token; its response is handled in onDataError,
        // where it supplies the security token.
        unbindCard(REQ_UNBIND_CARD_TOKEN, "");
    }

    private void unbindCard(String token){
        unbindCard(REQ_UNBIND_CARD, token);
    }

    private void unbindCard(int req, String token){
        // The same request is used for both unbind steps, and only the request code and token
        // differ.
        CardUnbindReq cardUnbindReq = new CardUnbindReq();
        cardUnbindReq.cardHolderName = mSelectedBindingAccount.accountName;
        cardUnbindReq.cryptCardNo = mSelectedBindingAccount.cryptCardNo;
        cardUnbindReq.instId = mSelectedBindingAccount.bankCode;
        cardUnbindReq.instName = mSelectedBindingAccount.bankName;
        cardUnbindReq.securityCheckInfo = new SecurityCheckInfo();
        cardUnbindReq.securityCheckInfo.securityToken = token;

        requestData(req, BindCardRpcManager.class, "unbindCardAgreement", cardUnbindReq);
    }

    private void unbindSecurityCheck(String token){
        Bundle bundle = new Bundle();
        // The one token is passed under both keys the security work reads.
        bundle.putString("tsId", token);
        bundle.putString("tokenId", token);
        setWorkParam(REQ_CHECK_UNBIND_SECURITY_WORK, bundle).start();
    }

    @Override
    public void onRpcException(int requestCode, RpcException rpcException) {
        // Any RPC failure ends the progress and re-enables the button before the base handling
        // runs.
        showProgress(false);
        mButtonCommit.setEnabled(true);

        super.onRpcException(requestCode, rpcException);

        // Only the first form load replaces the page with the network-error tip, so failed reloads
        // leave the loaded page in place.
        if (requestCode == REQ_GET_TRANSFER_OUT_FORM) {
            showFlowTipView(null, MYFlowTipView.TYPE_NETWORK_ERROR);
        }
    }

    private void showFlowTipView(String tipText, int tipType) {
        // A null or empty tip falls back to the default server-error text.
        if (TextUtils.isEmpty(tipText)) {
            tipText = "服务器异常，请稍后重试";
        }

        // The other status views and the transfer block are hidden so the tip is the only content
        // shown.
        hideStatusViews();
        mViewTransBlock.setVisibility(View.GONE);

        mFlowTipView.setVisibility(View.VISIBLE);
        mFlowTipView.setTips(tipText);
        mFlowTipView.resetFlowTipType(tipType);
        // Retry repeats the first-load request and brings back the loading view until the response
        // arrives.
        mFlowTipView.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTransferOutForm(mArrangementNo);
                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void checkSecurity(String tsId, String tokenId) {
        // Keys must match what initWork's listener and the work itself read back.
        Bundle bundle = new Bundle();
        bundle.putString("tsId", tsId);
        bundle.putString("tokenId", tokenId);
        setWorkParam(REQ_CHECK_SECURITY_WORK, bundle).start();
    }

    private void transferOut(String tsId) {
        final TransferConfirmRequest transferConfirmRequest = new TransferConfirmRequest();
        // Only the transaction id from the passed security check is sent for the final transfer.
        transferConfirmRequest.tsId = tsId;
        super.requestData(REQ_TRANSFER_OUT, DirectAccountTransferOutFacade.class, "transferOut", transferConfirmRequest);
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        showProgress(false);
        // Every data error ends the progress and re-enables the button first, and later branches
        // only add to that.
        mButtonCommit.setEnabled(true);
        // Only CommonResult errors get custom handling, and anything else goes straight to the
        // base handler.
        if (result != null && (result instanceof  CommonResult)) {
            CommonResult commonResult = (CommonResult) result;
            // Only the first form load swaps the page for a warning tip.
            if (requestCode == REQ_GET_TRANSFER_OUT_FORM) {
                showFlowTipView(null, MYFlowTipView.TYPE_WARNING);
            } else if (requestCode == REQ_DO_CONFIRM_TRANSFER_OUT || requestCode == REQ_TRANSFER_OUT || requestCode == REQ_CHECK_BEFORE_TRANSFER) {

                // The server's resultView text is the dialog body, and the result code picks the
                // title and buttons.
                String content = commonResult.resultView;
                String title = "";
                String okButton = "确定";
                DialogInterface.OnClickListener okListener = null;
                String cancelBotton = null;
                DialogInterface.OnClickListener cancelListener = null;
                // Two codes only change the title, while the next two add an action button that
                // starts the card-update or unbind flow.
                if ("AE15110109999039".equals(commonResult.resultCode)) {
                    title = "暂不能发起大额转账";
                } else if ("AE15115021020063".equals(commonResult.resultCode)) {
                    title = "此时间不支持大额转账";
                } else if("AE15112059999129".equals(commonResult.resultCode)){
                    title = "";
                    okButton = "更新";
                    okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestUpdateCardArrangement();
                        }
                    };
                    cancelBotton = "取消";
                    cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mButtonCommit.setEnabled(true);
                        }
                    };
                }  else if("AE15112059999128".equals(commonResult.resultCode)){
                    title = "";
                    okButton = "解绑";
                    okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestUnbindCardToken();
                        }
                    };
                    cancelBotton = "取消";
                    cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mButtonCommit.setEnabled(true);
                        }
                    };
                } else {
                    // Unknown codes for these three steps fall back to the base error handling and
                    // skip the dialog.
                    super.onDataError(requestCode, result);
                    return;
                }

                // The listeners are null for the title-only codes, so the dialog then has just the
                // OK button.
                alert(title, content, okButton, okListener, cancelBotton, cancelListener);
                return;
            } else if(requestCode == REQ_UNBIND_CARD_TOKEN){
                if(result instanceof UnbindCardAgreementResult){
                    mButtonCommit.setEnabled(true);
                    UnbindCardAgreementResult txResult = (UnbindCardAgreementResult)result;
                    // The returned token starts the unbind security work, whose success calls
                    // unbindCard with REQ_UNBIND_CARD.
                    unbindSecurityCheck(txResult.securityToken);
                    return;
                }
            } else if(requestCode == REQ_UPDATE_CARD_ARRANGEMENT){
                // A failed card update re-enables the button and then falls through to the base
                // handler.
                mButtonCommit.setEnabled(true);
            }
        }
        super.onDataError(requestCode, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are used, so a cancelled picker keeps the current selection.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_SELECT_BANK == requestCode) {
                String selectAccount = data.getStringExtra(INTENT_PARAM_ACCOUNT);
                if (!TextUtils.isEmpty(selectAccount)) {
                    try {
                        // The chosen account replaces the selection and the card view, while the
                        // form and balance stay as loaded.
                        mSelectedBindingAccount = JSON.parseObject(selectAccount, BindingAccount.class);
                        updateBankCardTableView(mSelectedBindingAccount);
                    } catch (Exception e) {
                        // A bad JSON string is only logged, so the previous selection stays.
                        TransLog.e("parse json error");
                    }
                }
            }
        }
    }

    private void hideStatusViews() {
        // Clears the loading, tip and guide views together so that only one status view shows
        // after each load or error.
        mLoadingView.setVisibility(View.GONE);
        mFlowTipView.setVisibility(View.GONE);
        mUpdateGuideView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private BindingAccount findBankCardByArrangementNo(List<BindingAccount> bindingAccounts, String arrangementNo) {
        // Returns the first account whose arrangement number matches; a null list, an empty
        // number, or no match gives null.
        if (bindingAccounts != null && !TextUtils.isEmpty(arrangementNo)) {
            for (int i = 0; i < bindingAccounts.size(); i++) {
                BindingAccount account = bindingAccounts.get(i);
                if (arrangementNo.equals(account.bindingArrangementNo)) {
                    return account;
                }
            }
        }
        return null;
    }

    private void updateBankCardTableView(BindingAccount account) {
        // The card view style comes from the bank code, and accounts whose code
        // BankCardUtil.isAlipay accepts show the login id instead of the account number.
        mTransferCardTableView.setAccountStyle(account.bankCode);
        mTransferCardTableView.setBankName(account.bankName);
        if (BankCardUtil.isAlipay(account.bankCode)) {
            mTransferCardTableView.setUserInfo(account.accountName, account.alipayLoginId);
        } else {
            mTransferCardTableView.setUserInfo(account.accountName, account.accountNo);
        }
        mTransferCardTableView.setViewType(MYAccountCardView.VIEW_TYPE_COMMON);
        mTransferCardTableView.setRightArrowVisibility(View.VISIBLE);
    }

    private void initUI() {
        // Views are bound before initView and initData use them, which is why onCreate calls
        // initUI first.
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mInputBox = (MYButtonInputBox) findViewById(R.id.trans_out_direct_inputbox);
        mLoadingView = (MYLoadingView) findViewById(R.id.trans_out_direct_loading_view);
        mTextViewBalance = (MYTextView) findViewById(R.id.trans_out_direct_textview_account_balance);
        mViewTransBlock = (MYScrollView) findViewById(R.id.trans_out_trans_block);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.trans_out_direct_flowtip_view);
        mButtonCommit = (MYButton) findViewById(R.id.trans_out_direct_button_confirm);
        mUpdateGuideView = (UpdateGuideView)findViewById(R.id.guide_update);
        mTransferCardTableView = (MYAccountCardView) findViewById(R.id.transfer_out_card_bank);

        // The confirm button and the card view share one listener, which tells them apart by view
        // id.
        mTransferCardTableView.setOnClickListener(mOnClickListener);
        findViewById(R.id.trans_out_direct_button_confirm).setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the two receivers that onCreate registered before the activity is torn down.
        unregisterTransFinishBroadcastReceiver();
        unregisterBindBankCardSuccessReceiver();
        super.onDestroy();
    }
}
