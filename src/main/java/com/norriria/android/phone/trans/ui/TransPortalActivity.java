/*
 * Shows either a transfer portal or a current-account balance page, choosing the layout from the
 * launching intent's data path, and sends taps on the in/out buttons through pre-transfer check
 * works before opening the matching transfer screen. On each resume it clears every status view,
 * then shows the unlogin guide or the cached per-role balance, then requests the transfer index
 * from TransferFacade. onDataSuccess hands that result to updateCurrentView, which fills the
 * account view or falls back to certification guides or an error tip. The account type,
 * arrangement number and a busy flag are shared between the data callbacks and the button
 * handlers. Transfer-out starts only after an account type is known.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.guide.GuideUtils;
import com.norriria.android.phone.common.component.guide.UnloginGuideView;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.common.component.guide.VerifyFailedGuideView;
import com.norriria.android.phone.common.component.guide.VerifyingGuideView;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.APSharedPreferences;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.common.utils.SharedPreferencesManager;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.ConfigUrlUtil;
import com.norriria.android.phone.trans.ui.widget.TransPortButton;
import com.norriria.android.phone.trans.work.CheckBeforeWork;
import com.norriria.android.phone.trans.work.ITransWork;
import com.norriria.android.phone.trans.work.ITransWorkListener;
import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.deposit.MYBankCard;
import com.norriria.bkmportal.model.deposit.MemberAccountInfo;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.result.transfer.TransferIndexResult;
import com.norriria.bkmportal.service.transfer.TransferFacade;
import com.norriria.mobile.commonui.widget.MYAutoResizeTextView;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.Iterator;
import java.util.List;

/**
 * Relies on BaseTransActivity for requestData, startWork, addTransWork, showProgress and the
 * mRequest and mHelper objects that each check work receives.
 */
public class TransPortalActivity extends BaseTransActivity {


    public static final  String INTENT_KEY_PAGE_TYPE               = "com.norriria.android.phone.trade.trans.ui.CurrentAccountActivity.intent.key.page.type";
    /**
     * These two page-type values select the layout in initView. mPageType is set to one of them in
     * initUI from the intent data path.
     */
    public static final  int    INTENT_VALUE_PAGE_TYPE_TRANS       = 0;
    public static final  int    INTENT_VALUE_PAGE_TYPE_CURRENT_ACCOUNT = 1;
    /**
     * Base cache keys. Each one is stored with "_" and the current role id appended, so different
     * logged-in roles read and write separate values.
     */
    private static final String CACHE_KEY_ACTUAL_BALANCE           = "actualBalance";
    private static final String CACHE_KEY_ARRANGEMENT_NO           = "arrangement_no";
    private static final String CACHE_KEY_ACCOUNT_TYPE             = "account_type";
    /**
     * REQ_GET_TRANSFER_INDEX tags the index RPC in the data callbacks. Each of the 48 to 50 ids is
     * passed both to a CheckBeforeWork constructor and later to startWork, to run that work.
     */
    private static final int    REQ_GET_TRANSFER_INDEX             = 16;
    private static final int    REQ_GET_TRANSFER_INDEX_CACHE       = 17;
    private static final int    REQ_CHECK_BEFORE                   = 18;
    private static final int    REQ_CHECK_BEFOR_TRANS_IN_WORK      = 48;
    private static final int    REQ_CHECK_BEFOR_TRANS_OUT_SETTLE_WORK = 49;
    private static final int    REQ_CHECK_BEFOR_TRANS_OUT_DIRECT_WORK = 50;

    /**
     * When this extra's string value is exactly "true", registerReceiver registers the
     * transfer-finish broadcast receiver.
     */
    private static final String INTENT_PARAM_CLOSE_TRANS="closeTransWhenResult";
    
    protected View                     mPortFromHome;
    protected MYAutoResizeTextView     mAmtText;
    protected TransPortButton          mPortCircleIn;
    protected MYFlowTipView            mFlowTipView;
    protected View                     mPortFromWealth;
    protected MYTableView              mCurrrentcyText;
    protected MYTableView              mFreezeListText;
    protected MYTableView              mPaymentListText;
    protected TransPortButton          mPortNormalOut;
    protected VerifyFailedGuideView    mVerifyFailedGuideView;
    protected MYLinearLayout           mMainContent;
    protected VerifyingGuideView       mVerifyingGuideView;
    protected UpdateGuideView          mUpdateGuideView;
    protected MYTextView               mFreezeText;
    protected TransPortButton          mPortNormalIn;
    protected MYTitleBar               mTitleBar;
    protected MYTableView              mInterestRateText;
    protected UnloginGuideView         mUnLoginGuideView;
    protected MYLoadingView            mLoadingView;
    protected TransPortButton          mPortCircleOut;
    /**
     * First bank card from the latest high-level account result. While it is null or has no
     * encrypted card number, tapping the payment-list row does nothing.
     */
    private   MYBankCard               mCard;
    private   int                      mPageType = INTENT_VALUE_PAGE_TYPE_TRANS;
    private   MemberAccountInfo        mMemberAccountInfo;
    /**
     * Set to true once account type "1" or "2" is seen, and no shown code resets it. From then on,
     * onRpcException no longer replaces the page with the network error tip, so a loaded balance
     * stays on screen.
     */
    private   boolean                  mIsHighLevelAccount=false;
    /**
     * Shared click handler for the payment-list row, the question view and the freeze-list row; it
     * dispatches on the tapped view's id.
     */
    private   View.OnClickListener     mOnClickListener      = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.current_account_paymentlist_text == id) {
                if (mCard != null && !TextUtils.isEmpty(mCard.encryptCardNo)) {
                    // The encrypted card number is URI-encoded before it is appended as a query
                    // parameter, so characters such as '+' or '/' survive parsing on the receiving
                    // side.
                    Nav.from(TransPortalActivity.this).toUri(Uri.parse("mybank://bill/paymentList?cardNo=" + Uri.encode(mCard.encryptCardNo)));
                }
            } else if (R.id.current_account_question == id) {
                ConfigUrlUtil.goTransHelpPage(TransPortalActivity.this, true);
            } else if (R.id.current_account_freezelist_text == id) {
                LoginServiceUtils.auth(mHelper, "mybank://wealth/freezeList", true);
            }
        }
    };
    private              String mArrangementNo;
    private              String mAccountType;
    /**
     * Guards against double taps. It is set when a check work starts and cleared in every work's
     * onFinish, whether or not the check succeeded. While it is true, startTransIn and
     * startTransOut return without doing anything.
     */
    private              boolean mIsCheckBefor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Nav.tryJumpToH5 returns true, onCreate stops before setContentView, so no layout,
        // receiver or check works are set up.
        if (Nav.tryJumpToH5(this, "use_trans_native_android_flag", "mybank://h5app/offline?appId=20000288")) {
            return;
        }
        // setContentView must precede initUI, because initUI looks up views. initTransWork
        // registers the works that startWork later finds by id.
        setContentView(R.layout.activity_trans_portal);
        registerReceiver();
        initUI();
        initTransWork();
    }
    
    private void registerReceiver(){
        // Comparing with "true".equals also covers an absent extra, which is null and simply skips
        // registration.
        if("true".equals(getIntent().getStringExtra(INTENT_PARAM_CLOSE_TRANS))){
            registerTransFinishBroadcastReceiver();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected String getPageName() {
        return "page_transfer";
    }
    
    /**
     * 初始化工作
     */
    private void initTransWork() {
        // The three check works share one listener shape. onStart shows progress, and onFinish
        // clears mIsCheckBefor and, on success, opens the target screen. mArrangementNo is read at
        // finish time, so it reflects the latest index result or cached value.
        ITransWork checkBeforeWork = new CheckBeforeWork(REQ_CHECK_BEFOR_TRANS_IN_WORK, mRequest, this, mHelper);
        checkBeforeWork.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onFinish(boolean success, Bundle extra) {
                mIsCheckBefor = false;
                if (success) {
                    TransInActivity.startTransInActivity(TransPortalActivity.this,mArrangementNo);
                }
            }
        });
        addTransWork(checkBeforeWork);

        // This work runs for account type "1", the settlement type; it is chosen in startTransOut.
        ITransWork checkBeforeWork1 = new CheckBeforeWork(REQ_CHECK_BEFOR_TRANS_OUT_SETTLE_WORK, mRequest, this, mHelper);
        checkBeforeWork1.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onFinish(boolean success, Bundle extra) {
                mIsCheckBefor = false;
                if (success) {
                    TransOutSettleActivity.startTransOutActivity(TransPortalActivity.this, mArrangementNo);
                }
            }
        });
        addTransWork(checkBeforeWork1);

        // This work runs for account type "2", the direct-deposit type; it is chosen in
        // startTransOut.
        ITransWork checkBeforeWork2 = new CheckBeforeWork(REQ_CHECK_BEFOR_TRANS_OUT_DIRECT_WORK, mRequest, this, mHelper);
        checkBeforeWork2.addListener(new ITransWorkListener() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onFinish(boolean success, Bundle extra) {
                mIsCheckBefor = false;
                if (success) {
                    TransOutDirectActivity.startTransOutActivity(TransPortalActivity.this, mArrangementNo);
                }
            }
        });
        addTransWork(checkBeforeWork2);
    }    
    
    private void initUI() {
        mPortCircleOut = (TransPortButton) findViewById(R.id.trans_port_circle_out);
        mPortFromHome = findViewById(R.id.current_account_trans_port);
        mAmtText = (MYAutoResizeTextView) findViewById(R.id.current_account_amt_text);
        mPortCircleIn = (TransPortButton) findViewById(R.id.trans_port_circle_in);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.empty_view);
        mPortFromWealth = findViewById(R.id.current_account_infomation);
        mCurrrentcyText = (MYTableView) findViewById(R.id.current_account_currency_text);
        mFreezeListText = (MYTableView) findViewById(R.id.current_account_freezelist_text);
        mPaymentListText = (MYTableView) findViewById(R.id.current_account_paymentlist_text);
        mPortNormalOut = (TransPortButton) findViewById(R.id.trans_port_normal_out);
        mVerifyFailedGuideView = (VerifyFailedGuideView) findViewById(R.id.guide_verify_failed);
        mMainContent = (MYLinearLayout) findViewById(R.id.main_content);
        mVerifyingGuideView = (VerifyingGuideView) findViewById(R.id.guide_verifying);
        mUpdateGuideView = (UpdateGuideView) findViewById(R.id.guide_update);
        mFreezeText = (MYTextView) findViewById(R.id.current_account_freeze_text);
        mPortNormalIn = (TransPortButton) findViewById(R.id.trans_port_normal_in);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mInterestRateText = (MYTableView) findViewById(R.id.current_account_interest_rate_text);
        mUnLoginGuideView = (UnloginGuideView) findViewById(R.id.guide_unlogin);
        mLoadingView = (MYLoadingView) findViewById(R.id.loading_view);

        findViewById(R.id.current_account_question).setOnClickListener(mOnClickListener);
        mPaymentListText.setOnClickListener(mOnClickListener);
        mFreezeListText.setOnClickListener(mOnClickListener);
        mLoadingView.setLoadingTextVisibility(true);

        // Only the exact path "/currentAccount" gives the current-account layout; any other path,
        // for example "/index", gives the transfer layout. mPageType must be set before initView,
        // which reads it.
        if ("/currentAccount".equals(getIntent().getData().getPath())) {
            mPageType = INTENT_VALUE_PAGE_TYPE_CURRENT_ACCOUNT;
        } else {
            mPageType = INTENT_VALUE_PAGE_TYPE_TRANS;
        }
        initView();
        mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_question);
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigUrlUtil.goTransHelpPage(TransPortalActivity.this.getApplicationContext(), true);
            }
        });
        
        initPortClick();
    }

    
    /**
     * 入口点击事件
     */
    private void initPortClick(){
        // All four buttons map to the same two start methods and the same tracking events. Only
        // which pair receives a view type differs, depending on the page type in initView.
        mPortNormalIn.setOnClickListner(new TransPortButton.OnClickListener() {
            @Override
            public void onClick() {
                startTransIn();
                UserTrack.trackClick("transfer_trans_in_clk");
            }
        });
        
        mPortNormalOut.setOnClickListner(new TransPortButton.OnClickListener() {
            @Override
            public void onClick() {
                startTransOut();
                UserTrack.trackClick("transfer_trans_out_clk");
            }
        });
        
        mPortCircleIn.setOnClickListner(new TransPortButton.OnClickListener() {
            @Override
            public void onClick() {
                startTransIn();
                UserTrack.trackClick("transfer_trans_in_clk");
            }
        });
        
        mPortCircleOut.setOnClickListner(new TransPortButton.OnClickListener() {
            @Override
            public void onClick() {
                startTransOut();
                UserTrack.trackClick("transfer_trans_out_clk");
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The current-account page shows the wealth section and hides the home section; the
        // transfer page does the reverse. Only the button pair that belongs to the shown layout
        // gets a view type.
        if (mPageType == INTENT_VALUE_PAGE_TYPE_CURRENT_ACCOUNT) {
            mTitleBar.setScheme("mybank://trans/currentAccount");
            mTitleBar.setTitleText("活期余额详情");
            mPortFromHome.setVisibility(View.GONE);
            mPortFromWealth.setVisibility(View.VISIBLE);
            mUpdateGuideView.setTitle("活期余额");
            mVerifyFailedGuideView.setTitle("为啥还不能存款享收益");

            mPortNormalIn.setViewType(TransPortButton.TRANS_PORT_BUTTON_TYPE_NORMAL_IN);
            mPortNormalOut.setViewType(TransPortButton.TRANS_PORT_BUTTON_TYPE_NORMAL_OUT);
        } else {
            mTitleBar.setScheme("mybank://trans/index");
            mTitleBar.setTitleText("转账");
            mPortFromHome.setVisibility(View.VISIBLE);
            mPortFromWealth.setVisibility(View.GONE);
            mUpdateGuideView.setTitle("转账");
            mVerifyFailedGuideView.setText("转账");

            mPortCircleIn.setViewType(TransPortButton.TRANS_PORT_BUTTON_TYPE_CIRCLE_IN);
            mPortCircleOut.setViewType(TransPortButton.TRANS_PORT_BUTTON_TYPE_CIRCLE_OUT);
        }
        // These icons and the verifying text are set for both page types. updateAccountCertStatus
        // later overwrites the verifying text for statuses "2" and "3".
        mVerifyFailedGuideView.setIconId(R.drawable.inset_verify_failed);
        mVerifyingGuideView.setIconId(R.drawable.inset_verifying_hard);
        mVerifyingGuideView.setText("加急审核中");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs again every time the page returns to the foreground, so the balance
        // refreshes after a transfer screen closes.
        updateLoginState();
    }

    
    /**
     * 获取页面数据
     */
    private void updateLoginState() {
        // Every overlay is hidden first, so a guide or error left from an earlier pass does not
        // stay under the new state.
        hideStatusView();
        // When the unlogin guide is due, progress is hidden and the method returns before any
        // request is made.
        if (GuideUtils.showUnloginGuide()) {
            showProgress(false);
            mUnLoginGuideView.setScene("转账");
            mUnLoginGuideView.setIconId(R.drawable.inset_unlogin_guide);
            mUnLoginGuideView.setVisibility(View.VISIBLE);
            return;
        }
        // getCacheString returns "" when there is no role id, so any missing value leads to the
        // loading view. All three values must be non-empty to show the cached balance at once. For
        // example, if a balance and arrangement number are cached but the account type is not,
        // only the loading view appears.
        String actualBalance = getCacheString(CACHE_KEY_ACTUAL_BALANCE, "");
        String arrangement_no = getCacheString(CACHE_KEY_ARRANGEMENT_NO, "");
        String accountType    = getCacheString(CACHE_KEY_ACCOUNT_TYPE, "");
        if (!TextUtils.isEmpty(actualBalance) && !TextUtils.isEmpty(arrangement_no) && !TextUtils.isEmpty(accountType)) {
            mMainContent.setVisibility(View.VISIBLE);
            mAmtText.setText(MoneyUtil.formatMoney(actualBalance));
            mArrangementNo = arrangement_no;
            mAccountType   = accountType;
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // The request is sent in both branches. Its response replaces whatever cached content is
        // on screen.
        getTransferIndex();
    }

    
    /**
     * 获取信息
     */
    private void getTransferIndex(){
        // onRequestBegin skips the base class for this id. The start of this request is therefore
        // shown only by the loading view or by the cached content.
        requestData(REQ_GET_TRANSFER_INDEX, TransferFacade.class, "getTransferIndex");
    }
    
    
    @Override
    public void onDataSuccess(int requestId, Object response) {
        super.onDataSuccess(requestId, response);
        
        // A result with this id is applied only when its first account has type "1" or "2".
        if (REQ_GET_TRANSFER_INDEX_CACHE == requestId) {
            TransferIndexResult result = (TransferIndexResult) response;
            MemberAccountInfo accountInfo = getFirstAccount(result); 
            if (accountInfo != null && ("1".equals(accountInfo.accountType) || "2".equals(accountInfo.accountType))) {//只获取高级用户缓存信息
                updateCurrentView(result);
            }
        } else if (REQ_GET_TRANSFER_INDEX == requestId) {
            // A live result updates the view first and then caches values. The balance is cached
            // only when a card with a balance arrived; the arrangement number is cached either
            // way. The account type is cached inside updateCurrentView.
            TransferIndexResult result = (TransferIndexResult) response;
            updateCurrentView(result);
            if (mCard != null && mCard.actualBalance != null) {
                cacheString(CACHE_KEY_ACTUAL_BALANCE, mCard.actualBalance.amt);
            }
            cacheString(CACHE_KEY_ARRANGEMENT_NO, mArrangementNo);
        }
    }

    
    /**
     * Returns true only for a non-null, non-empty list; checkCards applies the same rule to cards.
     */
    private boolean checkMemberAccount(List<MemberAccountInfo> memberAccountInfos) {
        return memberAccountInfos != null && memberAccountInfos.size() > 0;
    }

    private boolean checkCards(List<MYBankCard> bankCards) {
        return bankCards != null && bankCards.size() > 0;
    }

    //获取第一张银行卡
    private MYBankCard getFirstCard(TransferIndexResult result) {
        if (result == null) {
            return null;
        }
        MYBankCard card = null;
        if (result.bankCards != null && result.bankCards.size() > 0) {
            card = result.bankCards.get(0);
        }
        return card;
    }

    //获取第一个账户
    private MemberAccountInfo getFirstAccount(TransferIndexResult result) {
        if (result == null) {
            return null;
        }
        MemberAccountInfo memberAccountInfo = null;
        if (result.memberAccountInfos != null && result.memberAccountInfos.size() > 0) {
            memberAccountInfo = result.memberAccountInfos.get(0);
        }
        return memberAccountInfo;
    }

    /**
     * 更新活期余额信息，根据服务接口返回不同的界面
     * 1. 账户信息在memberAccountInfos中，更新账户信息
     * 2. 根据卡信息
     * @param result
     */
    private void updateCurrentView(TransferIndexResult result) {
        // If the call succeeded and returned at least one account, the account view is filled and
        // the account type is cached. If it succeeded with no account, the certification guides
        // are tried, and the error tip appears when they report nothing shown. If the call failed,
        // the error tip appears.
        if (result.success) {
            if (checkMemberAccount(result.memberAccountInfos)) {
                //加载账户信息
                mLoadingView.setVisibility(View.GONE);
                mMainContent.setVisibility(View.VISIBLE);
                mMemberAccountInfo = getFirstAccount(result);
                // Caching the account type here lets the next resume restore it together with the
                // cached balance and arrangement number.
                mAccountType = mMemberAccountInfo.accountType;
                cacheString(CACHE_KEY_ACCOUNT_TYPE, mAccountType);
                updateAccountView(result);
                return;
            }
            //没有账户 显示证件信息
            if (!updateAccountCertStatus(result.certifyView)) {
                showErrorView();
            }
        } else {
            //接口失败
            showErrorView();
        }
    }

    /**
     * 账户界面显示
     *
     * @param result
     */
    private void updateAccountView(TransferIndexResult result) {
        if (mMemberAccountInfo == null) {
            showErrorView();
            return;
        }
        String accountType = mMemberAccountInfo.accountType;
        // Type "0" shows the update guide without verification and hides the loading view.
        if ("0".equals(accountType)) {
            //开通账户
            mUpdateGuideView.setNeedVerify(false);
            mUpdateGuideView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        } else if ("1".equals(accountType) || ("2".equals(accountType))) {
            //高级用户
            mIsHighLevelAccount = true;
            storeHighLevelAccountLevel();
            mCard = getFirstCard(result);
            if (mCard != null) {

                mArrangementNo = mCard.arrangementNo;
                setActualBalance(mCard.actualBalance);
                setFreezeAmount(mCard.freezeAmount);
                mCurrrentcyText.setRightText(mCard.currency);
                mCurrrentcyText.setClickable(false);
                mInterestRateText.setRightText(mCard.effectiveRate);
                mInterestRateText.setClickable(false);
            } else {
                showErrorView();
            }
        } else {
            showErrorView();
        }
    }

    /**
     * @param view
     * @return true 已显示证件状态
     */
    private boolean updateAccountCertStatus(CertifyView view) {
        // Returns false without touching any views when the certify view is not visible, which
        // lets the caller show the error tip. Otherwise it returns true, even when an unknown
        // status has already shown the error tip itself.
        if (!view.visible) {//是否显示证件信息
            return false;
        }
        hideStatusView();
        String certifyStatus = view.certifyStatus;//证件状态
        if ("1".equals(certifyStatus)) {
            //需要认证
            mUpdateGuideView.setNeedVerify(true);
            mUpdateGuideView.setVisibility(View.VISIBLE);
        } else if ("2".equals(certifyStatus)) {
            //待审核
            mVerifyingGuideView.setVisibility(View.VISIBLE);
            // Status "2" shows the expected date as it is. Status "3" below falls back to a
            // default message when the date is empty.
            mVerifyingGuideView.setText(view.expectedCertificatedDate);
        } else if ("3".equals(certifyStatus)) {
            //审核中
            mVerifyingGuideView.setVisibility(View.VISIBLE);
            String text = "审核中，敬请期待！";
            if (!StringUtils.isEmpty(view.expectedCertificatedDate)) {
                text = view.expectedCertificatedDate;
            }
            mVerifyingGuideView.setText(text);
        } else if ("4".equals(certifyStatus)) {
            //开户失败
            mVerifyFailedGuideView.setVisibility(View.VISIBLE);
            List<String> failReasons = view.failReasons;
            String reason = "";
            if (failReasons != null && !failReasons.isEmpty()) {
                // Joins the reasons with commas and then trims the trailing one. For example,
                // ["a","b"] becomes "a,b," and then "a,b". A null or empty list leaves "".
                for (String failReason : failReasons) {
                    reason += (failReason + ",");
                }
            }
            if (reason.endsWith(",")) {
                //最后一个","去掉
                reason = reason.substring(0, reason.length() - 1);
            }
            mVerifyFailedGuideView.setReason(reason);
            mVerifyFailedGuideView.setVerifyInfo(view.needCertifyCert, view.failCerts, view.failNoCert);
        } else {
            showErrorView();
        }
        return true;
    }

    /**
     * Passes a null message, so showFlowTipView substitutes its default server-error text under
     * the warning type.
     */
    private void showErrorView() {
        hideStatusView();
        showFlowTipView(null, MYFlowTipView.TYPE_WARNING);
    }

    /**
     * A null or empty message is replaced with the default text. The tip hides every overlay and
     * the main content, so it is the only thing visible. Retry hides the tip, shows the loading
     * view and requests the index again. The main content reappears only when updateCurrentView
     * reaches the account branch.
     */
    private void showFlowTipView(String tipMsg, int tipType) {
        if (StringUtils.isEmpty(tipMsg)) {
            tipMsg = "服务器异常，请稍后重试";
        }
        hideStatusView();
        mMainContent.setVisibility(View.GONE);
        mFlowTipView.setVisibility(View.VISIBLE);
        mFlowTipView.setTips(tipMsg);
        mFlowTipView.resetFlowTipType(tipType);
        mFlowTipView.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                getTransferIndex();
            }
        });
    }

    /**
     * Null money changes nothing, so any earlier text, such as the cached balance from
     * updateLoginState, stays on screen.
     */
    private void setActualBalance(Money money) {
        if (money != null) {
            mAmtText.setText(MoneyUtil.formatMoney(money.amt));
            mInterestRateText.setRightText(money.currency);
            mCurrrentcyText.setClickable(false);
            mInterestRateText.setClickable(false);
        }
    }

    @Override
    public void onRequestBegin(int requestId) {
        // Returning early bypasses the base class's begin handling for the index request only;
        // every other id still reaches super.
        if (requestId == REQ_GET_TRANSFER_INDEX) {
            return;
        }
        super.onRequestBegin(requestId);
    }

    private void setFreezeAmount(Money moneyFreeze) {
        // The freeze text and list row appear only when the amount parses above zero. For example,
        // "12.50" shows "含冻结 12.50". "0" or null money hides the text with GONE and makes the row
        // INVISIBLE, which keeps its space.
        if (moneyFreeze != null && Float.valueOf(moneyFreeze.amt) > 0) {
            mFreezeText.setText("含冻结 " + moneyFreeze.amt);
            mFreezeText.setVisibility(View.VISIBLE);
            mFreezeListText.setVisibility(View.VISIBLE);
        } else {
            mFreezeText.setText("");
            mFreezeText.setVisibility(View.GONE);
            mFreezeListText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDataError(int requestId, Object response) {
        // Progress is hidden for every request id. Errors from the check-before request return
        // without replacing the page; all other errors show the error tip.
        super.onDataError(requestId, response);
        showProgress(false);
        if (requestId == REQ_CHECK_BEFORE) {
            return;
        }
        showErrorView();
    }

    @Override
    public void onRpcException(int requestId, RpcException e) {
        super.onRpcException(requestId, e);
        // The network tip offers the same retry action as the server-error tip. It is shown only
        // until a high-level account has been seen.
        showProgress(false);
        if (!mIsHighLevelAccount) {//高级用户不显示
            showFlowTipView("网络异常，请刷新重试", MYFlowTipView.TYPE_NETWORK_ERROR);
        }
    }

    //保存高级用户等级信息
    private void storeHighLevelAccountLevel() {
        // Looks up the role through AccountService, whereas the cache helpers use LoginService. It
        // writes true under the role id in a separate preferences file, removing the old entry
        // first. Nothing is written when there is no role id.
        AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo != null && !StringUtils.isEmpty(accountInfo.getRoleId())) {
            String roleId = accountInfo.getRoleId();
            APSharedPreferences SP = SharedPreferencesManager.getInstance(this, "com.norriria.android.phone.trade");
            SP.remove(roleId);
            SP.putBoolean(roleId, true);
            SP.commit();
        }
    }

    /**
     * Hides all six overlay views, but leaves the main content and the progress state untouched.
     */
    private void hideStatusView() {
        mUnLoginGuideView.setVisibility(View.GONE);
        mVerifyFailedGuideView.setVisibility(View.GONE);
        mVerifyingGuideView.setVisibility(View.GONE);
        mUpdateGuideView.setVisibility(View.GONE);
        mFlowTipView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The stored key is the base key plus "_" plus the role id; for example, role id "r1" gives
     * "actualBalance_r1". With no role id it returns "" rather than defaultValue.
     */
    private String getCacheString(String key, String defaultValue) {
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo accountInfo = loginService.getAccountInfo();
        String roleId = "";
        if (accountInfo != null && !StringUtils.isEmpty(accountInfo.getRoleId())) {
            roleId = accountInfo.getRoleId();
            APSharedPreferences SP = SharedPreferencesManager.getInstance(this, "com.norriria.android.phone.trans");
            return SP.getString(key + "_" + roleId, defaultValue);
        } else {
            return "";
        }
    }

    /**
     * 按当前用户缓存字符串
     *
     * @param key
     * @param value
     */
    private void cacheString(String key, String value) {
        // Uses the same key scheme as getCacheString and commits immediately. Without a role id it
        // silently stores nothing.
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo accountInfo = loginService.getAccountInfo();
        String roleId = "";
        if (accountInfo != null && !StringUtils.isEmpty(accountInfo.getRoleId())) {
            roleId = accountInfo.getRoleId();
            APSharedPreferences SP = SharedPreferencesManager.getInstance(this, "com.norriria.android.phone.trans");
            SP.putString(key + "_" + roleId, value);
            SP.commit();
        }
    }

    
    /**
     * 启动转入流程
     */
    private void startTransIn() {
        // The busy flag is set before startWork, so a second tap during the check is ignored.
        // Transfer-in does not depend on the account type.
        if(mIsCheckBefor){
            return;
        }
        mIsCheckBefor = true;
        startWork(REQ_CHECK_BEFOR_TRANS_IN_WORK);
    }
    
    /**
     * 启动转出流程
     */
    private void startTransOut() {
        int requestId;
        if(mIsCheckBefor){
            return;
        }
        // A null account type, which happens before any index result or cached value, falls to the
        // final branch. That branch returns without setting the busy flag, so a later tap can
        // still try again.
        if ("1".equals(mAccountType)) {//结算型
            requestId = REQ_CHECK_BEFOR_TRANS_OUT_SETTLE_WORK;
        } else if ("2".equals(mAccountType)) {//直存型
            requestId = REQ_CHECK_BEFOR_TRANS_OUT_DIRECT_WORK;
        } else {
            return;
        }
        mIsCheckBefor = true;
        startWork(requestId);
    }
}
