/*
 * Screen for moving money in from one of the user's bound accounts, unless Nav.tryJumpToH5 sends
 * the user to a web page instead. initData requests the transfer form, and onDataSuccess fills the
 * account list, the form and the selected account, then shows either the form or the guide view.
 * Confirm validates the amount, then either opens the upgrade screen or sends doConfirmTransferIn.
 * Its tsId starts the security-check work, whose success calls transferIn and opens a result
 * screen. Two confirm error codes lead through dialogs to a card update or a two-step unbind, and
 * each of these ends in a form reload.
 */
package com.norriria.android.phone.trans.ui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.model.CardArragementInfo;
import com.alipay.fc.custprod.biz.service.gw.model.CardInfo;
import com.alipay.fc.custprod.biz.service.gw.model.SecurityCheckInfo;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardUnbindReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.AdjustCardAgreementResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.UnbindCardAgreementResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AlipayBindService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.BankCardUtil;
import com.norriria.android.phone.trans.ui.util.ConfigUrlUtil;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.android.phone.trans.work.CheckSecurityWork;
import com.norriria.android.phone.trans.work.ITransWork;
import com.norriria.android.phone.trans.work.ITransWorkListener;
import com.norriria.bkmportal.model.alipay.AlipayAmountInfo;
import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.bkmportal.model.transfer.in.TransferInForm;
import com.norriria.bkmportal.request.alipay.AlipayAmountQueryRequest;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.in.TransferInDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.in.TransferInFormRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.alipay.AlipayAmountQueryResult;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.bkmportal.result.transfer.in.TransferInFormResult;
import com.norriria.bkmportal.service.alipay.AlipayQueryFacade;
import com.norriria.bkmportal.service.transfer.TransferInFacade;
import com.norriria.mobile.commonui.inputfomatter.MYThousandthFormatter;
import com.norriria.mobile.commonui.widget.MYAccountCardView;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYRelativeLayout;
import com.norriria.mobile.commonui.widget.MYScrollView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * 转入
 */
public class TransInActivity extends BaseTransActivity {

    /**
     * Intent extra key for the arrangement number. startTransInActivity sets it, and initData
     * reads it back to request the form.
     */
    private static final String INTENT_PARAM_ARRANGEMENT_NO = "intent_param_arrangement_no";
    /**
     * Result extra key under which the bank selection screen returns the chosen account as a JSON
     * string, parsed with fastjson in onActivityResult.
     */
    private static final String INTENT_PARAM_ACCOUNT = "intent_param_account";

    // 点击转账方式选择按钮, 选择从哪个账户转入
    private static final int REQUEST_CODE_SELECT_BANK = 1;
    // 转账完成
    private static final int REQUEST_CODE_TRANS_FINISH = 2;

    /**
     * Request codes passed to requestData; onRequestBegin, onDataSuccess, onDataError and
     * onRpcException branch on them, so each RPC kind needs its own value. The three form codes
     * share one success branch but differ in whether the current selection is kept and which
     * failures show the error view.
     */
    private static final int REQ_GET_TRANSFER_IN_FORM = 16;
    private static final int REQ_GET_TRANSFER_IN_FORM_AFTER_BIND_ALIPAY = 17;
    private static final int REQ_GET_TRANSFER_IN_FORM_AFTER_RESUME_REFRESH = 18;
    private static final int REQ_DO_CONFIRM_TRANSFER_IN = 19;
    private static final int REQ_TRANS_IN = 20;
    private static final int REQ_QUERY_ALIPAY_AMOUNT = 21;
    private static final int REQ_UPDATE_CARD_ARRANGEMENT = 22;
    private static final int REQ_UNBIND_CARD_TOKEN = 23;
    private static final int REQ_UNBIND_CARD = 24;

    /**
     * Each id is given to CheckSecurityWork when the work is built in initWork and passed again to
     * setWorkParam when it is started, so the two must stay distinct.
     */
    private static final int REQ_CHECK_SECURITY_WORK = 48;
    private static final int REQ_CHECK_UNBIND_SECURITY_WORK = 49;

    /**
     * Read from the launching intent. It is reused for every form reload (first load, retry,
     * resume refresh, after binding, update or unbind), for the web address and for the bank
     * selection screen.
     */
    private String mArrangementNo;

    protected MYButtonInputBox mInputBox;
    private MYAccountCardView mTransferCardTableView;//选中的账户信息
    protected MYButton mButtonCommit;

    protected MYTitleBar mTitleBar;

    /**
     * Guide shown by updateBindView whenever no usable account is selected.
     */
    protected UpdateGuideView mUpdateGuideView;
    protected MYLoadingView mLoadingView;
    protected MYScrollView mViewTransBlock;//转账主界面

    /**
     * Replaced on every form result; the upgrade receiver also rewrites one entry in place.
     */
    private List<BindingAccount> mBindingAccounts;// 从哪张卡转入
    /**
     * Set to the form's default account on most form loads, to the selection screen's result, or
     * to the entry rewritten by the upgrade receiver. doConfirmTransferIn copies it into the form
     * before sending.
     */
    private BindingAccount mSelectedBindingAccount;// 当前 TransInActivity 选择的转入来源银行卡

    /**
     * Only a successful form result sets this. doConfirmTransferIn writes the amount and account
     * into this same object and sends it back.
     */
    private TransferInForm mTransferInForm;//每次转账，都要传递的对象

    /**
     * updateBindView and a successful binding hide this prompt; the trans_debit_bind_alipay click
     * inside it starts bindAlipay.
     */
    protected MYRelativeLayout mViewBindAlipay;                 // 绑定支付宝提示view
    protected MYTextView mTextViewCardNo;                       //卡号

    protected MYTextView mTextViewCopyCardNo;                   //复制卡号按钮
    protected MYFlowTipView mFlowTipView;                       //默认错误界面

    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private BroadcastReceiver mUpgradeArragementReceiver;       //升级通道结果接收器

    /**
     * Shown with a fixed text only after a balance query succeeds; hidden at once for accounts
     * that are not isAlipay.
     */
    private MYTextView mAlipayFeeTip;                           //支付宝手续费提示语
    private MYTextView mCardLimit;                              //限额提示语

    /**
     * Source text for copyCardNo.
     */
    private String mCardNo;                                     //转账卡卡号
    /**
     * Balance from the last queryAlipayAmount result. checkInputParam rejects an isAlipay account
     * while this is null and caps the amount at its alipayAmount.amt.
     */
    private AlipayAmountInfo mSelectedBindAccountAlipayAmountInfo;

    /**
     * The arrangement number is the only extra the screen needs; everything else is loaded from
     * the form request.
     */
    public static void startTransInActivity(Context context, String arrangementNo) {
        Intent intent = new Intent(context, TransInActivity.class);
        intent.putExtra(INTENT_PARAM_ARRANGEMENT_NO, arrangementNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trans_in);
        initUI();
        initView();
        // initData reads the arrangement number and already sends the first form request, so the
        // number is set when the web address below is built.
        initData();
        // The inner query separators are written percent-encoded (%3f, %3D, %26) so they stay
        // inside the url parameter instead of splitting the outer query.
        String url = "mybank://h5app/offline?appId=20000288&url=/www/transIn.html%3f"
                + "arrangementNo%3D" + mArrangementNo
                + "%26closeTransWhenResult%3Dtrue"
                + "%26__webview_options__=pr%3DNO";
        // When this returns true the native flow stops. No works or receivers are registered,
        // though the form request from initData has already been sent.
        if (Nav.tryJumpToH5(this, "use_trans_native_android_flag", url)) {
            return;
        }
        // The works must exist before any confirm result arrives, because securityCheck and
        // unbindSecurityCheck start them by id.
        initWork();
        // Three receivers come from the base class; the fourth is this screen's own and is removed
        // in onDestroy.
        registerTransFinishBroadcastReceiver();
        registerBindBankCardSuccessReceiver();
        registerBindAlipaySuccessReceiver();
        registerUpgradeArragementReceiver();
    }

    /**
     * Handles the upgrade screen's outcome. On success, the entry matching the selection's old
     * bindingArrangementNo gets the new number, has both upgrade flags cleared and becomes the
     * selection again. A flag then makes onResume send the confirm when this screen is back in
     * front. On failure the screen closes.
     */
    private void registerUpgradeArragementReceiver() {
        mUpgradeArragementReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS"
                        .equals(intent.getAction())) {
                    String newArrangementNo = intent.getStringExtra("arrangementNo");
                    mNeedConfirmTransferInAfterUpgradeArrangement = true;
                    for (BindingAccount bindingAccount : mBindingAccounts) {
                        // Matches on the old number before overwriting it; break stops at the
                        // first match.
                        if (bindingAccount.bindingArrangementNo.equals(mSelectedBindingAccount.bindingArrangementNo)) {
                            bindingAccount.bindingArrangementNo = newArrangementNo;
                            bindingAccount.needRebinding = false;
                            bindingAccount.needResignArrangement = false;
                            mSelectedBindingAccount = bindingAccount;
                            break;
                        }
                    }
                } else if ("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FAIL"
                        .equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS");
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FAIL");
        // LocalBroadcastManager delivers only broadcasts sent through the same in-process manager,
        // so the upgrade result must be sent that way to reach this receiver.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getBaseContext());
        manager.registerReceiver(mUpgradeArragementReceiver, intentFilter);
    }

    /**
     * Set by the upgrade success broadcast and consumed in onResume, so one upgrade leads to one
     * confirm.
     */
    private boolean mNeedConfirmTransferInAfterUpgradeArrangement = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before confirming so a later resume does not send the confirm again.
        if (mNeedConfirmTransferInAfterUpgradeArrangement) {
            mNeedConfirmTransferInAfterUpgradeArrangement = false;
            doConfirmTransferIn();
        }
    }

    /**
     * Registers two security-check works that share mRequest and mHelper from the base class. The
     * first follows a successful confirm; on success it passes its tsId to transferIn, and on
     * failure it re-enables the commit button disabled at click time. The second belongs to the
     * unbind path and passes its tokenId to unbindCard; its failure changes nothing here.
     */
    private void initWork() {
        ITransWork transWork = new CheckSecurityWork(REQ_CHECK_SECURITY_WORK, mRequest, this, mHelper);
        transWork.addListener(new ITransWorkListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success, Bundle data) {
                if (success) {
                    String tsId = data.getString("tsId");
                    transferIn(tsId);
                } else {
                    mButtonCommit.setEnabled(true);
                }
            }
        });
        addTransWork(transWork);

        ITransWork work2 = new CheckSecurityWork(REQ_CHECK_UNBIND_SECURITY_WORK, mRequest, this, mHelper);
        work2.addListener(new ITransWorkListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success, Bundle data) {
                if (success) {
                    String tokenId = data.getString("tokenId");
                    unbindCard(tokenId);
                }
            }
        });
        addTransWork(work2);
    }

    @Override
    protected void refreshOnResume() {
        // Progress shown here is hidden when the form result arrives or an RPC exception is
        // reported.
        showProgress(true);
        // The resume code keeps the user's current selection instead of resetting it to the
        // default.
        getTransferInFromAfterResumeRefresh(mArrangementNo);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Finds the views and wires four click targets to one shared listener. The screen starts
        // with the loading view shown, until updateBindView or showFlowTipView replaces it.
        mUpdateGuideView = ((UpdateGuideView) findViewById(R.id.guide_update));
        mTransferCardTableView = (MYAccountCardView) findViewById(R.id.transfer_in_card_bank);
        mTransferCardTableView.setOnClickListener(mOnClickListener);
        mLoadingView = (MYLoadingView) findViewById(R.id.trans_debit_loading_view);
        mViewTransBlock = (MYScrollView) findViewById(R.id.trans_debit_trans_block);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mTextViewCardNo = (MYTextView) findViewById(R.id.trans_debit_textview_cardno);
        mViewBindAlipay = (MYRelativeLayout) findViewById(R.id.trans_debit_bind_alipay_block);
        // 复制卡号按钮
        mTextViewCopyCardNo = (MYTextView) findViewById(R.id.trans_debit_textview_copy_cardno);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.trans_debit_flowtip_view);
        mInputBox = (MYButtonInputBox) findViewById(R.id.trans_debit_inputbox);
        mButtonCommit = (MYButton) findViewById(R.id.trans_debit_button_confirm);

        mAlipayFeeTip = ((MYTextView) findViewById(R.id.trans_in_textview_alipay_fee_tip));
        mCardLimit = ((MYTextView) findViewById(R.id.trans_in_textview_card_limit));

        findViewById(R.id.trans_debit_bind_alipay).setOnClickListener(mOnClickListener);
        findViewById(R.id.trans_debit_button_confirm).setOnClickListener(mOnClickListener);
        findViewById(R.id.trans_debit_textview_copy_cardno).setOnClickListener(mOnClickListener);

        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadingTextVisibility(true);
    }

    @Override
    protected void initView() {
        // Because the box uses this formatter, every reader of the amount passes the text through
        // MYThousandthFormatter.getText before parsing it as a number.
        mInputBox.setTextFormatter(new MYThousandthFormatter());
        mInputBox.setInputName(getResources().getString(R.string.trans_amount), 2);
        // Starts disabled; checkButtonStatus, the error paths and the update or unbind successes
        // turn it on.
        mButtonCommit.setEnabled(false);
        mInputBox.getEtContent().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked on every edit so the button follows whether the text parses to a
                // positive amount.
                checkButtonStatus();
            }
        });
        mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_question);
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 帮助页跳转*/
                ConfigUrlUtil.goTransHelpPage(getApplicationContext(), true);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here, before the request below, because both this request and the later reloads use
        // the field.
        mArrangementNo = getIntent().getStringExtra(INTENT_PARAM_ARRANGEMENT_NO);
        getTranferInForm(mArrangementNo);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.trans_debit_bind_alipay) {
                bindAlipay();
            } else if (id == R.id.trans_debit_button_confirm) {
                UserTrack.trackClick("transfer_trans_in_confirm_clk");
                // checkInputParam shows its own toast; the button stays enabled so the user can
                // correct the amount and press again.
                if (!checkInputParam()) {
                    return;
                }
                // An account flagged needRebinding or needResignArrangement goes to the upgrade
                // screen instead of being confirmed. The upgrade success broadcast later triggers
                // the confirm from onResume.
                if (checkNeedUpdateBankCard()) {// 旧通道，需要进行升级
                    //升级通道
                    Nav.from(getApplicationContext()).toUri(
                            "mybank://account/upgradeArrangement"
                                    + "?promotionAccount=true"
                                    + "&hasUpgradeAccount=true"
                                    + "&arrangementNo="
                                    + mSelectedBindingAccount.bindingArrangementNo
                    );
                } else {
                    // Disabled here to stop repeat confirms. It is re-enabled by either cancel in
                    // the error dialogs, by an ordinary confirm or transfer error, by a failed
                    // update, by a failed security check, and after an update or unbind succeeds.
                    // The upgrade path above leaves it enabled.
                    view.setEnabled(false);
                    doConfirmTransferIn();
                }
            } else if (id == R.id.trans_debit_textview_copy_cardno) {
                copyCardNo();
            } else if (id == R.id.transfer_in_card_bank) {
                selectBank();
            }
        }
    };

    /**
     * Enables the button only when the stripped text parses to a number above zero. For example,
     * 12.5 compares above zero and enables it; 0 or 0.00 compare equal to zero and disable it.
     * Text that BigDecimal cannot parse throws and also disables it. Limits and balance are not
     * checked here; checkInputParam does that on click.
     */
    private void checkButtonStatus() {
        String inputedStr = mInputBox.getEtContent().getText().toString().trim();
        if (!TextUtils.isEmpty(inputedStr)) {
            String text = MYThousandthFormatter.getText(inputedStr);
            try {
                BigDecimal inputedMoneyLouis = new BigDecimal(text);
                BigDecimal zeroLouis = new BigDecimal(0);
                if (inputedMoneyLouis.compareTo(zeroLouis) <= 0) {
                    mButtonCommit.setEnabled(false);
                } else {
                    mButtonCommit.setEnabled(true);
                }
            } catch (Exception ex) {
                mButtonCommit.setEnabled(false);
            }
        } else {
            mButtonCommit.setEnabled(false);
        }
    }

    /**
     * 在绑定支付宝账户后, 重新获取 transfer in form
     */
    private void getTransferInFormAfterBindAliapyAccount(String arrangementNo) {
        getTranferInForm(REQ_GET_TRANSFER_IN_FORM_AFTER_BIND_ALIPAY, arrangementNo);
    }

    private void getTransferInFromAfterResumeRefresh(String arrangementNo) {
        getTranferInForm(REQ_GET_TRANSFER_IN_FORM_AFTER_RESUME_REFRESH, arrangementNo);
    }

    private void getTranferInForm(String arrangementNo) {
        getTranferInForm(REQ_GET_TRANSFER_IN_FORM, arrangementNo);
    }

    /**
     * All form loads pass through here. The request code alone decides whether onDataSuccess keeps
     * the selection and whether a failure shows the error view, which happens only for the plain
     * and resume codes.
     */
    private void getTranferInForm(int reqCode, String arrangementNo) {
        TransferInFormRequest transferInFormRequest = new TransferInFormRequest();
        transferInFormRequest.arrangementNo = arrangementNo;
        requestData(reqCode, TransferInFacade.class, "getTranferInForm", transferInFormRequest);
    }

    // 进行最终转账, 采用 tsId
    private void transferIn(String tsId) {
        // Final step after the security check: only the tsId from the confirm result is sent, and
        // the outcome is handled under REQ_TRANS_IN.
        TransferConfirmRequest transferConfirmRequest = new TransferConfirmRequest();
        transferConfirmRequest.tsId = tsId;
        requestData(REQ_TRANS_IN, TransferInFacade.class, "transferIn", transferConfirmRequest);
    }

    /**
     * Chooses between the transfer form and the guide. With a non-empty list and a selection, the
     * form is shown and the guide, binding prompt, loading and error views are hidden. Otherwise
     * the guide appears. It shows the rebind texts when accounts exist but none is selected, and
     * the bind texts when the list is null or empty.
     */
    private void updateBindView() {
        if (mBindingAccounts != null && mBindingAccounts.size() != 0 && mSelectedBindingAccount != null) {

            mUpdateGuideView.setVisibility(View.GONE);

            mTitleBar.getGenericButton().setVisibility(View.VISIBLE);
            mViewBindAlipay.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mFlowTipView.setVisibility(View.GONE);
            mViewTransBlock.setVisibility(View.VISIBLE);
        } else {
            mViewTransBlock.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mFlowTipView.setVisibility(View.GONE);

            mUpdateGuideView.setLinkText(getString(R.string.update_guide_support_bank));
            mUpdateGuideView.setLinkUrl(ConfigUrlUtil.getTransHelpPage(this, true));

            mUpdateGuideView.setCheckTransIn(true);
            mUpdateGuideView.setHasUpgradeAccount(true);
            if (null != mBindingAccounts && mBindingAccounts.size() > 0) {
                mUpdateGuideView.setTitleAndButton(getString(R.string.update_guide_unsupport_title), getString(R.string.update_guide_rebind_btn));
            } else {
                mUpdateGuideView.setTitleAndButton(getString(R.string.update_guide_bind_title), getString(R.string.update_guide_bind_btn));
            }
            mUpdateGuideView.setIconId(R.drawable.inset_card_unbound);
            mUpdateGuideView.setNeedVerify(false);
            mUpdateGuideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Balance query for the selected isAlipay account. onRequestBegin skips the base class's begin
     * handling for this code.
     */
    private void queryAlipayAmount(String alipayUid, String arragementNo) {
        AlipayAmountQueryRequest request = new AlipayAmountQueryRequest();
        request.alipayUid = alipayUid;
        request.arrangementNo = arragementNo;
        requestData(REQ_QUERY_ALIPAY_AMOUNT, AlipayQueryFacade.class, "queryAlipayAmount", request);
    }

    /**
     * Visibility follows the selected account's cardLimit, while the text shown is its
     * cardLimitDesc. For an isAlipay account, the balance result later overwrites this text.
     */
    private void updateCardLimit() {
        if (TextUtils.isEmpty(mSelectedBindingAccount.cardLimit)) {
            mCardLimit.setVisibility(View.GONE);
        } else {
            mCardLimit.setVisibility(View.VISIBLE);
            mCardLimit.setText(mSelectedBindingAccount.cardLimitDesc);
        }
    }

    private void updateAlipayAmount() {
        // For an isAlipay account, the fee tip and limit text wait for the balance result; for any
        // other account the fee tip is hidden at once.
        if (BankCardUtil.isAlipay(mSelectedBindingAccount.bankCode)) {
            queryAlipayAmount(mSelectedBindingAccount.alipayUid, mSelectedBindingAccount.arrangementNo);
        } else {
            mAlipayFeeTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestBegin(int requestCode) {
        // The first form load and balance queries skip the base class's begin handling; every
        // other code goes to super.
        switch (requestCode) {
            case REQ_QUERY_ALIPAY_AMOUNT:
                break;
            case REQ_GET_TRANSFER_IN_FORM:
                break;
            default:
                super.onRequestBegin(requestCode);
                break;
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object object) {
        // super sees every result first; the branches below then act on the request code.
        super.onDataSuccess(requestCode, object);
        if (REQ_GET_TRANSFER_IN_FORM == requestCode
                || REQ_GET_TRANSFER_IN_FORM_AFTER_BIND_ALIPAY == requestCode
                || REQ_GET_TRANSFER_IN_FORM_AFTER_RESUME_REFRESH == requestCode) {
            showProgress(false);
            TransferInFormResult transferInFormResult = (TransferInFormResult) object;
            // Form results replace the list and form. The selection is reset to the form's default
            // except on resume refresh. For example, if the user picked card B and the screen
            // refreshes on resume, B stays selected. After an update or unbind, the reload uses
            // the plain code and the default returns.
            mBindingAccounts = transferInFormResult.bindingAccounts;
            mTransferInForm = transferInFormResult.transferInForm;
            // 页面恢复刷新时保留当前选中的账户, 其他情况重置为默认账户
            if (REQ_GET_TRANSFER_IN_FORM_AFTER_RESUME_REFRESH != requestCode) {
                mSelectedBindingAccount = mTransferInForm.bindingAccount;
            }
            // Covers a resume refresh that arrives before any selection exists.
            if (null == mSelectedBindingAccount) {
                mSelectedBindingAccount = mTransferInForm.bindingAccount;
            }
            // A null default means no usable account, and updateBindView then shows the guide.
            if (null != mSelectedBindingAccount) {
                updateCardLimit();
                updateAlipayAmount();
                updateBankCardTableView(mSelectedBindingAccount);
            }
            updateBindView();
        } else if (REQ_DO_CONFIRM_TRANSFER_IN == requestCode) {
            DoConfirmResult result = (DoConfirmResult) object;
            // Both ids go to the transfer security-check work; its listener in initWork calls
            // transferIn on success.
            securityCheck(result.tsId, result.tokenId);
        } else if (REQ_QUERY_ALIPAY_AMOUNT == requestCode) {
            checkButtonStatus();
            AlipayAmountQueryResult alipayAmountQueryResult = (AlipayAmountQueryResult) object;
            mSelectedBindAccountAlipayAmountInfo = alipayAmountQueryResult.alipayAmountInfo;
            mCardLimit.setVisibility(View.VISIBLE);
            String cardLimitDesc;
            // Two templates: the account's own limit text plus the balance, or only the balance
            // when the account has no limit text.
            if (TextUtils.isEmpty(mSelectedBindingAccount.cardLimitDesc)) {
                cardLimitDesc = getString(
                        R.string.trans_in_alipay_limit_no_desc,
                        MoneyUtil.moneyWithUnit(
                                mSelectedBindAccountAlipayAmountInfo.alipayAmount.amt,
                                mSelectedBindAccountAlipayAmountInfo.alipayAmount.unit
                        )
                );
            } else {
                cardLimitDesc = getString(R.string.trans_in_alipay_limit, mSelectedBindingAccount.cardLimitDesc,
                        MoneyUtil.moneyWithUnit(
                                mSelectedBindAccountAlipayAmountInfo.alipayAmount.amt,
                                mSelectedBindAccountAlipayAmountInfo.alipayAmount.unit
                        )
                );
            }
            mCardLimit.setText(cardLimitDesc);

            mAlipayFeeTip.setVisibility(View.VISIBLE);
            mAlipayFeeTip.setText(R.string.trans_in_alipay_fee_tip);
        } else if (REQ_TRANS_IN == requestCode) {
            showProgress(false);
            TransferResult transferResult = (TransferResult) object;

            // A TRANS_HOLD status opens the restricted-result screen and closes this one; any
            // other status opens the regular result screen and leaves this one open.
            if ("TRANS_HOLD".equals(transferResult.transferApplyInfo.status)) {
                // 受限展示
                Intent intent = new Intent(this, TransResultFaceFailedActivity.class);
                intent.putExtra("com.norriria.android.phone.trade.trans.ui.TransResultFaceFailedActivity.trans.limitted", true);
                startActivity(intent);
                finish();
            } else {
                TransInResultActivity.startTransInResultActivity(this, transferResult);
            }
        } else if (REQ_UPDATE_CARD_ARRANGEMENT == requestCode) {
            // Only an AdjustCardAgreementResult counts as success; any other object is ignored.
            // The reload uses the plain code, so the selection falls back to the default account.
            if (object instanceof AdjustCardAgreementResult) {
                CardInfo cardInfo = ((AdjustCardAgreementResult) object).cardInfo;
                toast("更新成功", Toast.LENGTH_SHORT);
                mButtonCommit.setEnabled(true);
                // 更新成功，需要重新获取transferInForm
                getTranferInForm(mArrangementNo);
            }
        } else if (REQ_UNBIND_CARD == requestCode) {
            // Same pattern as the update: unbind success re-enables the button and reloads with
            // the plain code, resetting the selection.
            if (object instanceof UnbindCardAgreementResult) {
                toast("解绑成功", Toast.LENGTH_SHORT);
                mButtonCommit.setEnabled(true);
                getTranferInForm(mArrangementNo);
            }
        }
    }

    /**
     * Reached only from the update dialog in onDataError; it describes the selected account by its
     * binding number and card fields.
     */
    private void requestUpdateCardArrangement() {
        CardArragementInfo cardArragementInfo = new CardArragementInfo();
        cardArragementInfo.arrangementNo = mSelectedBindingAccount.bindingArrangementNo;
        cardArragementInfo.cardHolderName = mSelectedBindingAccount.accountName;
        cardArragementInfo.cardInstId = mSelectedBindingAccount.bankCode;
        cardArragementInfo.cryptCardNo = mSelectedBindingAccount.cryptCardNo;
        requestData(REQ_UPDATE_CARD_ARRANGEMENT, BindCardRpcManager.class, "updateCardArrangement", cardArragementInfo);
    }

    /**
     * First unbind step: the request is sent with an empty token. onDataError expects it back as
     * an error carrying an UnbindCardAgreementResult whose securityToken starts the unbind
     * security check. The second call, under REQ_UNBIND_CARD, carries the token from that check.
     */
    private void requestUnbindCardToken() {
        unbindCard(REQ_UNBIND_CARD_TOKEN, "");
    }

    private void unbindCard(String tokenId) {
        unbindCard(REQ_UNBIND_CARD, tokenId);
    }

    /**
     * Shared builder for both unbind calls; only the request code and the token differ.
     */
    private void unbindCard(int requestCode, String tokenId) {
        CardUnbindReq cardUnbindReq = new CardUnbindReq();
        cardUnbindReq.cardHolderName = mSelectedBindingAccount.accountName;
        cardUnbindReq.cryptCardNo = mSelectedBindingAccount.cryptCardNo;
        cardUnbindReq.instId = mSelectedBindingAccount.bankCode;
        cardUnbindReq.instName = mSelectedBindingAccount.bankName;
        cardUnbindReq.securityCheckInfo = new SecurityCheckInfo();
        cardUnbindReq.securityCheckInfo.securityToken = tokenId;
        requestData(requestCode, BindCardRpcManager.class, "unbindCardAgreement", cardUnbindReq);
    }

    @Override
    public void onDataError(final int requestCode, Object result) {
        // Plain and resume form failures replace the form with the error view. The after-binding
        // reload falls through to super at the end instead.
        if (requestCode == REQ_GET_TRANSFER_IN_FORM || requestCode == REQ_GET_TRANSFER_IN_FORM_AFTER_RESUME_REFRESH) {
            showFlowTipView("服务器异常，请稍后重试", MYFlowTipView.TYPE_WARNING);
        } else if (REQ_DO_CONFIRM_TRANSFER_IN == requestCode) {
            CommonResult res = (CommonResult) result;
            // This result code opens the update dialog; the other one below opens the unbind
            // dialog. Any other confirm error re-enables the button and goes to super.
            if ("AE15112059999129".equals(res.resultCode)) {
                // 可升级（可自动升级）
                alert("", res.resultView, "更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting sends the update; the button stays disabled until the update's
                        // success or error handler enables it.
                        requestUpdateCardArrangement();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mButtonCommit.setEnabled(true);
                    }
                });
            } else if ("AE15112059999128".equals(res.resultCode)) {
                // 需要解绑
                alert("", res.resultView, "解绑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting starts the two-step unbind at requestUnbindCardToken.
                        requestUnbindCardToken();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mButtonCommit.setEnabled(true);
                    }
                });
            } else {
                // 一般错误，直接提示
                mButtonCommit.setEnabled(true);
                super.onDataError(requestCode, result);
            }
        } else if (REQ_UNBIND_CARD_TOKEN == requestCode) {
            // The token step arrives here as an error whose payload holds the securityToken for
            // the unbind check. Any other payload is passed to super.
            if (result instanceof UnbindCardAgreementResult) {
                mButtonCommit.setEnabled(true);
                unbindSecurityCheck(((UnbindCardAgreementResult) result).securityToken);
            } else {
                super.onDataError(requestCode, result);
            }
        } else if (REQ_UPDATE_CARD_ARRANGEMENT == requestCode || REQ_TRANS_IN == requestCode) {
            // Update and final transfer failures re-enable the button disabled at click time
            // before super handles the error.
            mButtonCommit.setEnabled(true);
            super.onDataError(requestCode, result);
        } else {
            // Remaining codes, including the after-binding reload, balance queries and the final
            // unbind, go straight to super.
            super.onDataError(requestCode, result);
        }
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        // Progress is hidden for every code before super; only the plain and resume form loads
        // switch to the network error view.
        showProgress(false);
        super.onRpcException(requestCode, e);
        if (requestCode == REQ_GET_TRANSFER_IN_FORM || requestCode == REQ_GET_TRANSFER_IN_FORM_AFTER_RESUME_REFRESH) {
            showFlowTipView(null, MYFlowTipView.TYPE_NETWORK_ERROR);
        }
    }

    private void hideStatusViews() {
        mLoadingView.setVisibility(View.GONE);
        mFlowTipView.setVisibility(View.GONE);
        mUpdateGuideView.setVisibility(View.GONE);
    }

    private void showFlowTipView(String errorTip, int flowTipType) {
        // A null or empty message falls back to the generic server text.
        String tip = TextUtils.isEmpty(errorTip) ? "服务器异常，请稍后重试" : errorTip;
        hideStatusViews();
        mViewTransBlock.setVisibility(View.GONE);
        mFlowTipView.setVisibility(View.VISIBLE);
        mFlowTipView.setTips(tip);
        mFlowTipView.resetFlowTipType(flowTipType);
        // Retry reloads with the plain code, so a successful reload resets the selection to the
        // default account.
        mFlowTipView.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                getTranferInForm(mArrangementNo);
            }
        });
    }


    private void securityCheck(String tsId, String tokenId) {
        Bundle requestData = new Bundle();
        requestData.putString("tsId", tsId);
        requestData.putString("tokenId", tokenId);
        // Starts the work registered in initWork under this id with both ids from the confirm
        // result; that work's listener handles the outcome.
        setWorkParam(REQ_CHECK_SECURITY_WORK, requestData)
                .start();
    }

    private void unbindSecurityCheck(String tokenId) {
        Bundle requestData = new Bundle();
        requestData.putString("tsId", tokenId);
        requestData.putString("tokenId", tokenId);
        // Same bundle shape as securityCheck, with the one token under both keys. The listener for
        // this work reads tokenId and calls unbindCard.
        setWorkParam(REQ_CHECK_UNBIND_SECURITY_WORK, requestData)
                .start();
    }

    /**
     * @return true 表示需要升级通道，否则表示可以直接进行 do confirm
     */
    private boolean checkNeedUpdateBankCard() {
        // False when nothing is selected; true when either flag is set. For example, needRebinding
        // false and needResignArrangement true gives true.
        boolean updateBank = false;
        if (null != mSelectedBindingAccount) {
            if (mSelectedBindingAccount.needRebinding) {
                updateBank = true;
            } else if (mSelectedBindingAccount.needResignArrangement) {
                updateBank = true;
            }
        }
        return updateBank;
    }

    private void selectBank() {
        // The result comes back through onActivityResult under REQUEST_CODE_SELECT_BANK.
        TransSelectBankCardActivity.startSelectBankActivityForTransIn(this, REQUEST_CODE_SELECT_BANK, mArrangementNo, mBindingAccounts, mSelectedBindingAccount);
    }

    /**
     * @return true if check pass
     */
    private boolean checkInputParam() {
        // errorMsg is set before each step so the catch shows the message for the stage that
        // threw. Checks run in order: empty text, then a value not above zero. For an isAlipay
        // account a loaded balance is required and the amount may not exceed it; otherwise the
        // amount may not exceed cardLimit when set.
        String errorMsg = "转账金额为空";
        if (TextUtils.isEmpty(mInputBox.getInputedText())) {
            toast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            errorMsg = "输入金额格式错误";
            try {
                BigDecimal zeroLouis = new BigDecimal(0);
                String inputedMoney = mInputBox.getInputedText();
                inputedMoney = MYThousandthFormatter.getText(inputedMoney);
                BigDecimal inputedMoneyLouis = new BigDecimal(inputedMoney);
                if (inputedMoneyLouis.compareTo(zeroLouis) <= 0) {
                    errorMsg = "转账金额数错误";
                    toast(errorMsg, Toast.LENGTH_SHORT);
                } else if (BankCardUtil.isAlipay(mSelectedBindingAccount.bankCode)) {
                    if (mSelectedBindAccountAlipayAmountInfo == null) {
                        errorMsg = "对不起，系统异常，请稍后再试！";
                        toast(errorMsg, Toast.LENGTH_SHORT);
                    } else {
                        // compareTo returns 1 only when the amount is larger. An amount equal to
                        // the balance passes; a balance that does not parse lands in the catch
                        // with the format message.
                        int compare = inputedMoneyLouis.compareTo(new BigDecimal(mSelectedBindAccountAlipayAmountInfo.alipayAmount.amt));
                        if (compare == 1) {
                            errorMsg = "支付宝余额不足";
                            toast(errorMsg, Toast.LENGTH_SHORT);
                        } else {
                            return true;
                        }
                    }
                } else if (!TextUtils.isEmpty(mSelectedBindingAccount.cardLimit)) {
                    // Example: an amount of 600 against cardLimit "500" compares as 1 and shows
                    // the limit toast; 500 compares as 0 and passes.
                    int compare = inputedMoneyLouis.compareTo(new BigDecimal(mSelectedBindingAccount.cardLimit));
                    if (compare == 1) {
                        errorMsg = "单笔超过限额，请重新输入金额";
                        toast(errorMsg, Toast.LENGTH_SHORT);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } catch (Exception ex) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        }
        return false;
    }

    protected void doConfirmTransferIn() {
        // Also reached from onResume after an upgrade; the amount is then read again from the box
        // as the user left it.
        TransferInDoConfirmRequest transferInDoConfirmRequest = new TransferInDoConfirmRequest();
        Money transAmt = new Money();
        String money = MYThousandthFormatter.getText(mInputBox.getInputedText());
        transAmt.amt = money;
        // The shared form object is mutated in place, so a later confirm overwrites these two
        // fields again.
        mTransferInForm.transferAmt = transAmt;
        mTransferInForm.bindingAccount = mSelectedBindingAccount;
        transferInDoConfirmRequest.transferInForm = mTransferInForm;
        // Success leads to securityCheck; the two special error codes lead to the update or unbind
        // dialogs in onDataError.
        requestData(REQ_DO_CONFIRM_TRANSFER_IN, TransferInFacade.class, "doConfirmTransferIn", transferInDoConfirmRequest);
    }

    protected void copyCardNo() {
        // The clip gets a null label and mCardNo as its text.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, mCardNo));

        toast("已复制", Toast.LENGTH_SHORT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the selection screen is handled; an empty or missing account
        // extra changes nothing.
        if (RESULT_OK == resultCode && REQUEST_CODE_SELECT_BANK == requestCode) {

            String bindingAccountJsonStr = data.getStringExtra(INTENT_PARAM_ACCOUNT);
            if (!TextUtils.isEmpty(bindingAccountJsonStr)) {
                // If parsing throws, the previous selection stays and the views below are
                // refreshed with it.
                try {
                    mSelectedBindingAccount = JSON.parseObject(bindingAccountJsonStr, BindingAccount.class);
                } catch (Exception e) {
                }
                updateBankCardTableView(mSelectedBindingAccount);
                updateCardLimit();
                updateAlipayAmount();
            }
        }
    }

    /**
     * Beside the account name, isAlipay accounts show alipayLoginId and other accounts show
     * accountNo.
     */
    private void updateBankCardTableView(BindingAccount selectedBindingAccount) {
        mTransferCardTableView.setAccountStyle(selectedBindingAccount.bankCode);
        mTransferCardTableView.setBankName(selectedBindingAccount.bankName);
        if (BankCardUtil.isAlipay(selectedBindingAccount.bankCode)) {
            mTransferCardTableView.setUserInfo(selectedBindingAccount.accountName, selectedBindingAccount.alipayLoginId);
        } else {
            mTransferCardTableView.setUserInfo(selectedBindingAccount.accountName, selectedBindingAccount.accountNo);
        }
        mTransferCardTableView.setViewType(MYAccountCardView.VIEW_TYPE_COMMON);
        mTransferCardTableView.setRightArrowVisibility(View.VISIBLE);
    }

    private void bindAlipay() {
        // Returns quietly when no binding service is registered under this interface name.
        AlipayBindService service = (AlipayBindService) ServiceManager.findServiceByInterface(AlipayBindService.class.getName());
        if (service == null) {
            return;
        }
        service.bind(this, new AlipayBindService.resultCallback() {
            @Override
            public void onResult(boolean success) {
                // After a successful binding, the loading view replaces the form and the
                // after-binding code reloads the form; a failed binding leaves the screen as it
                // was.
                if (success) {
                    mViewBindAlipay.setVisibility(View.GONE);
                    mViewTransBlock.setVisibility(View.GONE);
                    mFlowTipView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    getTransferInFormAfterBindAliapyAccount(mArrangementNo);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterTransFinishBroadcastReceiver();
        unregisterBindBankCardSuccessReceiver();
        unregisterBindAlipaySuccessReceiver();
        // The null check covers the web path, where onCreate returns before this receiver is
        // created.
        if (mUpgradeArragementReceiver != null) {
            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getBaseContext());
            bm.unregisterReceiver(mUpgradeArragementReceiver);
        }
        super.onDestroy();
    }
}
