/*
 * Shows a credit summary screen: a chart of the overall loanable amount, a loan card, a second
 * credit card built from huabeiView, and an optional time-machine row. One CreditSummaryResultV4
 * held in mResult feeds all of it. loadDataFromCache reads mResult from the RPC cache, and
 * loadDataFromServer requests a fresh copy that arrives in onDataSuccess. updateView picks the
 * loading, empty-tip or content layout from whether mResult is null and from mViewStatus, then
 * fills the content through the make*ViewModel methods, masking amounts when mIsHide is set.
 * onRequestBegin and onRequestEnd move mViewStatus and report progress to the host through
 * callbackOnResult.
 */
package com.norriria.android.phone.wealth.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.ChartViewModel;
import com.norriria.android.phone.wealth.model.CreditItemViewModel;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.bkmportal.model.loan.HuabeiView;
import com.norriria.bkmportal.model.loan.LoanView;
import com.norriria.bkmportal.model.loan.RepayPlanView;
import com.norriria.bkmportal.result.gw.CreditSummaryResultV4;
import com.norriria.bkmportal.service.gw.AssetFacadeV4;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTableView;

import java.util.ArrayList;

/**
 * The fragment switches between three layouts: mContentView for data, mFlowTipView for the empty
 * tip and mLoadingView for the spinner. updateView makes exactly one of them visible.
 */
public class WealthCreditFragment extends WealthCustomFragment {
    private static final String ADVERT_HUABEI = "请开通花呗";
    private static final String ADVERT_LOAN = "便捷现金贷款 成就财富梦想";
    // 时光机广告词
    private static final String ADVERT_TIMEMACHINE = "遇见未知的自己";

    protected WealthCreditItemView mLoanView;
    protected WealthChartView mChartView;
    protected MYTableView mTimeMachineView;
    protected MYFlowTipView mFlowTipView;
    protected WealthCreditItemView mHuabeiView;
    protected MYLoadingView mLoadingView;
    /**
     * Stays null until onViewCreated finds it, and updateView treats null here as "views not
     * ready" and returns early.
     */
    protected View mContentView;

    private static final int VIEW_STATUS_NORMAL = 1;
    private static final int VIEW_STATUS_EMPTY = 2;
    private static final int VIEW_STATUS_LOADING = 3;

    /**
     * Holds one of the three VIEW_STATUS constants. When mResult is present, only NORMAL makes
     * updateView rebuild the cards; EMPTY or LOADING leave the current content untouched.
     */
    private int mViewStatus = VIEW_STATUS_NORMAL;
    /**
     * Operation type passed to requestData, and matched in every request callback so that
     * callbacks for other operations are ignored.
     */
    private static final int REQUEST_HOME_FORMINFO = 10;
    /**
     * Null means "no data"; isEmptyData tests exactly this, and clearData restores it.
     */
    private CreditSummaryResultV4 mResult;
    /**
     * Starts true, so time-machine clicks navigate until a result with a visible time-machine
     * section sets it from timeMachineView.online.
     */
    private boolean mTimeMachineOnline = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WealthLog.d("****WealthCreditFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_wealth_credit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views must be found before initView runs, because initView calls setViewType on them
        // and then updateView.
        mLoanView = view.findViewById(R.id.credit_loan);
        mChartView = view.findViewById(R.id.credit_chartview);
        mTimeMachineView = view.findViewById(R.id.credit_timemachine);
        mFlowTipView = view.findViewById(R.id.credit_flowtip);
        mHuabeiView = view.findViewById(R.id.credit_huabei);
        mContentView = view.findViewById(R.id.credit_content);
        mLoadingView = view.findViewById(R.id.credit_loading);

        // 时光机
        view.findViewById(R.id.credit_timemachine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTimeMachineBtn();
            }
        });

        initView();

        // Tells the host the fragment is ready only after the views are bound and the first render
        // has run.
        callbackOnResult(OnResultListener.ON_RESULT_ACTION_FRAGMENT_CREATED, this.getClass().getName());
    }

    @Override
    protected void initView() {
        super.initView();

        // Arguments are read before updateView so the first render already uses the hide flag;
        // without arguments the inherited mIsLogin and mIsHide values stay as they are.
        Bundle args = getArguments();
        if (null != args) {
            mIsLogin = args.getBoolean("isLogin");
            mIsHide = args.getBoolean("hideSensitivity");
        }
        WealthLog.d("****WealthCreditFragment initView:" + mIsHide);

        mLoadingView.setLoadingTextVisibility(true);
        mChartView.setViewType(WealthChartView.VIEW_TYPE_CREDIT);
        // Only the default type; makeLoanViewModel may switch it per loanProdType once data is
        // present.
        mLoanView.setViewType(WealthCreditItemView.VIEW_TYPE_MYLOAN);
        mHuabeiView.setViewType(WealthCreditItemView.VIEW_TYPE_HUABEI);

        // First render with whatever state exists now; with mResult null and status NORMAL this
        // shows the placeholder cards.
        updateView();
    }

    // 时光机
    protected void goTimeMachineBtn() {
        // When the last result marked the time machine offline, the click does nothing.
        if (!mTimeMachineOnline) {
            return;
        }
        Uri uri = Uri.parse("mybank://h5app/offline?appId=20000212&needLogin=true");
        Nav.from(getActivity()).toUri(uri);
    }

    // 获取图表数据
    private ChartViewModel makeChartViewModel() {
        ChartViewModel model = new ChartViewModel();
        double sum = WealthUtil.getDouble(mResult.sumLoanableAmount);
        double current = WealthUtil.getDouble(mResult.sumCurrentLoanableAmt);
        WealthLog.d("****WealthCreditFragment makeChartViewModel total:" + mResult.sumLoanableAmount + ", valid:" + mResult.sumCurrentLoanableAmt);
        // An empty total returns a bare model with no dataList and no texts, so the chart is
        // cleared.
        if (TextUtils.isEmpty(mResult.sumLoanableAmount)) {
            return model;
        }

        model.dataList = new ArrayList<ChartViewModel.ChartData>();
        // In hidden mode only secondText is set, to the masked string; thirdText and fourthText
        // stay unset.
        if (mIsHide) {
            model.secondText = WealthUtil.getHideNumber();
        } else {
            model.secondText = mResult.sumCurrentLoanableAmt;
            model.thirdText = mResult.sumLoanableAmount;
            model.fourthText = mResult.hasOrderLoan ? "该额度不包含订单贷款" : "";
        }

        ChartViewModel.ChartData data = model.new ChartData();
        // Both amounts must exceed 0.001, otherwise dataList stays empty and the chart gets texts
        // but no segment.
        if (sum > 0.001 && current > 0.001) {
            // Clamped to 10..90 except an exact 100: current 2500 of 10000 gives 25; 50 of 10000
            // gives floor(0.5)=0, raised to 10; 9500 of 10000 gives 95, lowered to 90; equal
            // amounts give 100, which is kept.
            int percent = (int) Math.floor(current / sum * 100);
            if (percent < 10) {
                percent = 10;
            } else if (percent > 90 && percent != 100) {
                percent = 90;
            }
            data.percent = percent;

            // 只有一组数据
            model.dataList.add(data);
        }

        // Each of the three models reads the same flag, because updateView calls clearIsUpdate
        // only after building all three.
        model.isUpdate = getIsUpdate();
        return model;
    }

    // 贷款额度前面添加前缀
    private String addTotalQuataPrefix(String content) {
        // For example "5000.00" becomes the total prefix followed by "5000.00".
        return "总额度:" + content;
    }

    // 获取联合贷款数据
    private CreditItemViewModel makeLoanViewModel() {
        CreditItemViewModel model = new CreditItemViewModel();
        // Without a loan section the card shows the generic ADVERT_LOAN text in its not-in-use
        // form.
        if (null == mResult.loanView) {
            WealthLog.w("makeLoanViewModel is null");

            model.isUsing = false;
            model.bigAdvert = ADVERT_LOAN;
            return model;
        }

        // Only "3" selects VIEW_TYPE_JIEBEI; "1", "2" and any other value, including null, keep
        // VIEW_TYPE_MYLOAN. Calling equals on the literal keeps a null type from throwing.
        if ("1".equals(mResult.loanView.loanProdType)) {
            mLoanView.setViewType(WealthCreditItemView.VIEW_TYPE_MYLOAN);
        } else if ("2".equals(mResult.loanView.loanProdType)) {
            mLoanView.setViewType(WealthCreditItemView.VIEW_TYPE_MYLOAN);
        } else if ("3".equals(mResult.loanView.loanProdType)) {
            mLoanView.setViewType(WealthCreditItemView.VIEW_TYPE_JIEBEI);
        } else {
            mLoanView.setViewType(WealthCreditItemView.VIEW_TYPE_MYLOAN);
        }
        model.scheme = "mybank://h5app/offline?appId=20000223";
        model.paybackQuata = "";
        // An "OVD" status marks the card overdue and replaces the default scheme with one whose
        // url parameter is the URI-encoded page path.
        if ("OVD".equals(mResult.loanView.loanStatus)) {
            model.hasOverdue = true;
            model.scheme = "mybank://h5app/offline?appId=20000223&url=" + Uri.encode("www/repayOvdDetail.html");
        }
        if (mIsHide && !TextUtils.isEmpty(model.paybackQuata)) {
            model.paybackQuata = WealthUtil.getHideNumber();
        }

        model.isUpdate = getIsUpdate();
        // preparedCredit is tested before accessable, so a prepared user gets the prepared layout
        // even when accessable is also true.
        if (mResult.loanView.preparedCredit) {
            // 筹备中的用户
            model.isUsing = false;
            String preQuata = mResult.loanView.currentLoanableAmt;
            model.bigAdvert = "预计可借的钱(元): " + (mIsHide ? WealthUtil.getHideNumber() : preQuata);
            // -1 is the value this class uses when no ratio is computed; the zero-total branch
            // below uses it too.
            model.percent = -1;
            model.smallAdvert = "";
            model.paybackQuata = "";
            model.paybackTitle = "";
            model.paybackAction = "关联支付宝马上使用";
            return model;
        } else if (mResult.loanView.accessable) {
            // 正常用户
            model.isUsing = true;
            double total = WealthUtil.getDouble(mResult.loanView.loanableAmount);
            double valid = WealthUtil.getDouble(mResult.loanView.currentLoanableAmt);
            if (total > 0.001) {
                if (valid > 0.001) {
                    // Any positive remainder shows at least 1: valid 30 of total 10000 gives
                    // floor(0.3)=0, raised to 1. There is no upper clamp here, so 9999 of 10000
                    // gives 99.
                    int percent = (int) Math.floor(valid / total * 100);
                    if (0 == percent) {
                        percent = 1;
                    }
                    model.percent = percent;
                } else {
                    // 剩余额度为0
                    model.percent = 0;
                }
                // bigAdvert carries the remaining amount and smallAdvert the prefixed total;
                // hidden mode replaces both with masked strings.
                model.bigAdvert = mResult.loanView.currentLoanableAmt;
                model.smallAdvert = addTotalQuataPrefix(mResult.loanView.loanableAmount);
                if (mIsHide) {
                    model.bigAdvert = WealthUtil.getHideNumber();
                    model.smallAdvert = addTotalQuataPrefix(WealthUtil.getHideNumber());
                }
            } else {
                // With a total of 0.001 or less, fixed "0.00" strings are shown and no ratio is
                // drawn.
                model.percent = -1;
                model.smallAdvert = addTotalQuataPrefix("0.00");
                model.bigAdvert = "0.00";
                if (mIsHide) {
                    model.bigAdvert = WealthUtil.getHideNumber();
                    model.smallAdvert = addTotalQuataPrefix(WealthUtil.getHideNumber());
                }
            }

            return model;
        }

        // 可能没有激活现金贷
        model.isUsing = false;
        // Reached when the loan is neither prepared nor accessable; the server's loanDesc is
        // preferred, with ADVERT_LOAN when it is empty.
        model.bigAdvert = TextUtils.isEmpty(mResult.loanView.loanDesc) ? ADVERT_LOAN : mResult.loanView.loanDesc;
        return model;
    }

    // 获取花呗数据
    private CreditItemViewModel makeHuabeiViewModel() {
        CreditItemViewModel model = new CreditItemViewModel();
        // The card is hidden in three cases: no section, visible false, or accessable false.
        // isUsing is set only after all three checks pass.
        if (null == mResult.huabeiView) {
            WealthLog.w("makeHuabeiViewModel is null");

            model.isVisible = false;
            return model;
        }

        if (!mResult.huabeiView.visible) {
            model.isVisible = false;
            return model;
        }

        if (!mResult.huabeiView.accessable) {
            // 未开通花呗
            model.isVisible = false;
            return model;
        }

        model.isUsing = true;
        double total = WealthUtil.getDouble(mResult.huabeiView.loanableAmount);
        double valid = WealthUtil.getDouble(mResult.huabeiView.currentLoanableAmt);
        // Uses the same ratio rules as the loan card: a positive remainder floors to at least 1, a
        // zero remainder gives 0, and a non-positive total gives -1 with "0.00" strings.
        if (total > 0.001) {
            if (valid > 0.001) {
                int percent = (int) Math.floor(valid / total * 100);
                if (0 == percent) {
                    percent = 1;
                }
                model.percent = percent;
            } else {
                // 剩余额度为0
                model.percent = 0;
            }

            model.bigAdvert = mResult.huabeiView.currentLoanableAmt;
            model.smallAdvert = addTotalQuataPrefix(mResult.huabeiView.loanableAmount);
            if (mIsHide) {
                model.bigAdvert = WealthUtil.getHideNumber();
                model.smallAdvert = addTotalQuataPrefix(WealthUtil.getHideNumber());
            }
            // The login id is appended after the amount text is chosen, so it is added whether or
            // not amounts are masked.
            if (!TextUtils.isEmpty(mResult.huabeiView.alipayLoginId)) {
                model.smallAdvert += ", 支付宝帐户:" + mResult.huabeiView.alipayLoginId;
            }
        } else {
            model.percent = -1;
            model.smallAdvert = addTotalQuataPrefix("0.00");
            model.bigAdvert = "0.00";

            if (mIsHide) {
                model.bigAdvert = WealthUtil.getHideNumber();
                model.smallAdvert = addTotalQuataPrefix(WealthUtil.getHideNumber());
            }
        }

        // 待还款数据
        if (null != mResult.huabeiView.repayPlanView) {
            // An overdue plan sets hasOverdue and leaves paybackTitle unset; otherwise the title
            // is repayDateDesc followed by ": ".
            RepayPlanView repanPlanView = mResult.huabeiView.repayPlanView;
            model.paybackQuata = repanPlanView.repayableAmount;
            if ("OVD".equals(repanPlanView.loanStatus)) {
                model.hasOverdue = true;
            } else {
                model.paybackTitle = (repanPlanView.multiRepayDate ? "" : "") + repanPlanView.repayDateDesc + ": ";
            }
        } else {
            // Without a repay plan there is no amount, and the card shows a browse action text
            // instead.
            model.paybackQuata = "";
            model.paybackAction = "去看看";
        }

        // Only a non-empty amount is masked, so an empty paybackQuata stays empty and the card can
        // still tell "nothing due" apart.
        if (mIsHide && !TextUtils.isEmpty(model.paybackQuata)) {
            model.paybackQuata = WealthUtil.getHideNumber();
        }

        model.isUpdate = getIsUpdate();
        return model;
    }

    private void showLoadingView(boolean show) {
        WealthLog.w("showLoadingView isShow:" + show);
        // Passing false resets to NORMAL whatever the previous status was, so it also clears
        // EMPTY; the view is then re-rendered at once.
        mViewStatus = show ? VIEW_STATUS_LOADING : VIEW_STATUS_NORMAL;
        updateView();
    }

    private void showEmtpyView(boolean show) {
        WealthLog.w("showLoadingView isShow:" + show);
        // Mirrors showLoadingView for the empty status: true selects EMPTY, false resets to
        // NORMAL, then the view is re-rendered.
        mViewStatus = show ? VIEW_STATUS_EMPTY : VIEW_STATUS_NORMAL;
        updateView();
    }

    @Override
    protected void updateView() {
        if (null == mContentView) {
            // 界面还没有初始化
            return;
        }

        // With no data, the status picks the layout: EMPTY gives the tip, LOADING gives the
        // spinner, NORMAL gives placeholder cards. With data, the content layout is shown whatever
        // the status.
        if (isEmptyData()) {
            if (VIEW_STATUS_EMPTY == mViewStatus) {
                // 空状态
                mContentView.setVisibility(View.GONE);
                mFlowTipView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            } else if (VIEW_STATUS_LOADING == mViewStatus) {
                // 等待网络返回的过程中
                mContentView.setVisibility(View.GONE);
                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                // 没有数据的情况
                WealthLog.w("WealthCreditFragment updateView,noting data and normal:" + mViewStatus);
                // Placeholders are built without touching mResult: a not-in-use loan card, a
                // hidden second card, no time-machine row and a default chart model.
                CreditItemViewModel loanViewModel = new CreditItemViewModel();
                loanViewModel.isUsing = false;
                loanViewModel.bigAdvert = ADVERT_LOAN;

                CreditItemViewModel huabeiViewModel = new CreditItemViewModel();
                huabeiViewModel.isVisible = false;
                huabeiViewModel.bigAdvert = ADVERT_HUABEI;

                mFlowTipView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                mLoanView.updateData(loanViewModel);
                mHuabeiView.updateData(huabeiViewModel);
                mTimeMachineView.setVisibility(View.GONE);

                ChartViewModel chartModel = new ChartViewModel();
                mChartView.updateData(chartModel);
            }
            return;
        }

        // 数据正常的情况
        WealthLog.w("WealthCreditFragment updateView,show normal:" + mViewStatus);
        mFlowTipView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);

        // With data present but status EMPTY or LOADING, the content stays visible with its
        // previous values and nothing is rebuilt.
        if (VIEW_STATUS_EMPTY == mViewStatus) {
            return;
        } else if (VIEW_STATUS_LOADING == mViewStatus) {
            return;
        }

        mChartView.updateData(makeChartViewModel());
        mLoanView.updateData(makeLoanViewModel());
        mHuabeiView.updateData(makeHuabeiViewModel());
        // Cleared only after all three models have read the flag, so the next render starts from a
        // cleared flag.
        clearIsUpdate();

        if (null == mResult.timeMachineView || !mResult.timeMachineView.visible) {
            mTimeMachineView.setVisibility(View.GONE);
        } else {
            mTimeMachineView.setVisibility(View.VISIBLE);
            // Stored for goTimeMachineBtn, which ignores clicks while this is false.
            mTimeMachineOnline = mResult.timeMachineView.online;
            String rightStr = ADVERT_TIMEMACHINE;
            // COMPLETE shows creditTitle, or the default text when creditTitle is empty;
            // PROCESSING and NoResult map to fixed texts; null or any other status keeps
            // ADVERT_TIMEMACHINE. The comparisons are case-sensitive.
            if (null != mResult.timeMachineView.creditMonitorApplyStatus) {
                if (mResult.timeMachineView.creditMonitorApplyStatus.equals("COMPLETE")) {
                    rightStr = mResult.timeMachineView.creditTitle;
                    if (TextUtils.isEmpty(rightStr)) {
                        rightStr = ADVERT_TIMEMACHINE;
                    }
                } else if (mResult.timeMachineView.creditMonitorApplyStatus.equals("PROCESSING")) {
                    rightStr = "加速查询中";
                } else if (mResult.timeMachineView.creditMonitorApplyStatus.equals("NoResult")) {
                    rightStr = "那些年你去哪了";
                }
            }
            mTimeMachineView.setRightText(rightStr);
        }
    }

    @Override
    protected void loadDataFromCache() {
        // The key is built from the same facade class and method name that loadDataFromServer
        // passes to requestData.
        String key = RpcServiceHelper.toCacheKey(AssetFacadeV4.class, "getCreditSummaryV6");
        // Null when nothing is cached, which leaves isEmptyData true.
        mResult = (CreditSummaryResultV4) RpcServiceHelper.get(key, CreditSummaryResultV4.class);
        WealthLog.d(null != mResult ? "****WealthCreditFragment loadDataFromCache has cache" : "****WealthCreditFragment loadDataFromServer no cache");
    }

    @Override
    protected void loadDataFromServer() {
        WealthLog.d("****WealthCreditFragment loadDataFromServer begin");
        // 网络请求额度信息
        requestData(REQUEST_HOME_FORMINFO, AssetFacadeV4.class, "getCreditSummaryV6");
    }

    @Override
    protected boolean isEmptyData() {
        return (null == mResult);
    }

    @Override
    protected void clearData() {
        mResult = null;
    }

    @Override
    public void onDataSuccess(int operationType, Object data) {
        super.onDataSuccess(operationType, data);
        if (operationType == REQUEST_HOME_FORMINFO) {
            // The new result replaces any cached one, and the status is forced to NORMAL so that
            // updateView rebuilds every card from it.
            mResult = (CreditSummaryResultV4)data;
            mViewStatus = VIEW_STATUS_NORMAL;
            WealthLog.w("****WealthCreditFragment onDataSuccess :" + mResult);
            updateView();
        }
    }

    @Override
    public void onDataError(int operationType, Object data) {
        // The error is only logged; mResult and mViewStatus are left as they were, and the status
        // is reset in onRequestEnd.
        super.onDataError(operationType, data);

        WealthLog.d("****WealthCreditFragment onDataError begin");
        if (operationType == REQUEST_HOME_FORMINFO) {
            WealthLog.d(null != data ? "****WealthCreditFragment onDataError data" : "****WealthCreditFragment onDataError null");
        }
    }

    @Override
    public void onRpcException(int operationType, RpcException e) {
        super.onRpcException(operationType, e);
        WealthLog.d("****WealthCreditFragment onRpcException begin");
    }

    @Override
    public void onRequestBegin(int requestType) {
        if (REQUEST_HOME_FORMINFO == requestType) {
            // The full-screen spinner appears only when nothing is cached. Otherwise the cached
            // content stays and callbackOnResult(ON_RESULT_ACTION_SHOW_PROGRESSBAR, true) is sent
            // instead.
            if (isEmptyData()) {
                showLoadingView(true);
                WealthLog.d("****WealthCreditFragment onRequestBegin null");
            } else {
                callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR, true);
                WealthLog.d("****WealthCreditFragment onRequestBegin else");
            }
        }
    }

    @Override
    public void onRequestEnd(int requestType) {
        if (REQUEST_HOME_FORMINFO == requestType) {
            // Tells the host to end its refresh view and hide its progress bar, then resets the
            // status to NORMAL. If no data arrived, that re-render shows the placeholder cards
            // rather than the empty tip.
            callbackOnResult(OnResultListener.ON_RESULT_ACTION_FINISH_REFRESHVIEW, null);
            callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR, false);
            showLoadingView(false);
        }
    }
}
