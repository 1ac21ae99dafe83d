/*
 * Shows an asset summary screen, with a pie chart and a list of product rows, built from one
 * AssetSummaryResultV5 response. onCreate wires the views and a login broadcast receiver, then
 * calls queryData. queryData sends at most one request per 3 seconds, and the base class reports
 * back through onRequestBegin, onDataSuccess or the error callbacks, and onRequestEnd. A newly
 * accepted result is kept in mResult, and updateView rebuilds the chart model and mModels from it,
 * then syncs the row views by index. mHideSensitivity, toggled from the title bar, masks every
 * amount on the next updateView. Pull-to-refresh, onResume and login broadcasts all feed into the
 * same throttled queryData.
 */
package com.norriria.android.phone.wealth.ui.asset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.ChartViewModel;
import com.norriria.android.phone.wealth.model.CreditItemViewModel;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.bkmportal.result.gw.AssetSummaryResultV5;
import com.norriria.bkmportal.service.gw.AssetFacadeV4;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetActivity extends CustomActivity {
    /**
     * Maps each model id to a hex color, so a product's chart slice and its list row share one
     * color. The static block fills it once for the class.
     */
    public static final HashMap<String, String> s_color_map = new HashMap<>();
    private static final String ADVERT_ALIPAY = "未绑定支付宝帐户";
    private static final String ADVERT_RWC = "";
    private static final String ADVERT_FUND = "大额灵活的货币基金";
    private static final String ADVERT_DHB = "随时存取的定期存款";
    private static final String ADVERT_DEPOSIT = "活期也享收益";
    private static final String MODEL_ID_ALIPAY = "asset_alipay";
    private static final String MODEL_ID_RWC = "asset_rwc";
    private static final String MODEL_ID_FUND = "asset_fund";
    private static final String MODEL_ID_DHB = "asset_dhb";
    private static final String MODEL_ID_DEPOSIT = "asset_deposit";
    /**
     * Operation type passed to requestData and checked in the callbacks, so only this request's
     * responses touch the asset views.
     */
    private static final int REQUEST_HOME_FORMINFO = 10;
    private static final int VIEW_STATUS_NORMAL = 1;
    private static final int VIEW_STATUS_LOADING = 2;
    protected MYFlowTipView mFlowTipView;
    protected MYLoadingView mLoadingView;
    private MYLinearLayout mItemGroup;
    private AssetPieChartView mPieChart;
    /**
     * When true, every amount and the chart total are replaced by WealthUtil.getHideNumber() on
     * the next updateView. It starts false and is flipped by the title bar's generic button.
     */
    private boolean mHideSensitivity = false;
    private SwipeRefreshLayout mPullRefreshView;
    private MyInfoBroadcastReceiver mReceiver;
    private MYTitleBar mTitleBar;
    /**
     * Last accepted response, null until the first success. While it is null the chart model is
     * null and the rows fall back to default adverts.
     */
    private AssetSummaryResultV5 mResult;
    /**
     * Cleared and rebuilt on every updateView. Index i holds the data for child i of mItemGroup.
     */
    private ArrayList<CreditItemViewModel> mModels = new ArrayList<>();
    /**
     * Starting at 0 lets the first queryData pass the 3-second throttle.
     */
    private long mLastQueryTime = 0;
    /**
     * Holds 0, neither status constant, until showLoadingView first runs.
     */
    private int mViewStatus;

    static {
        s_color_map.put(MODEL_ID_DEPOSIT, "#88C8FF");
        s_color_map.put(MODEL_ID_FUND, "#AEE2A5");
        s_color_map.put(MODEL_ID_DHB, "#85A0FB");
        s_color_map.put(MODEL_ID_RWC, "#FFCB45");
        s_color_map.put(MODEL_ID_ALIPAY, "#3199FC");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);
        // initView must come before queryData, because the request callbacks use mTitleBar,
        // mLoadingView and mPullRefreshView, which are assigned there.
        initView();
        // The receiver registered here is unregistered in onDestroy.
        registerInfoChangeListener();
        queryData();
        SpmTracker.onPageCreate(this, "a448.b4903");
    }

    private void registerInfoChangeListener() {
        mReceiver = new MyInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.login.ACTION_ACCOUNT_CHANGED");
        filter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public void initView() {
        mItemGroup = (MYLinearLayout) findViewById(R.id.activity_tableView);
        mPieChart = (AssetPieChartView) findViewById(R.id.activity_pieChart);
        mLoadingView = (MYLoadingView) findViewById(R.id.activity_asset_loading);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.activity_asset_flowtip);
        mPullRefreshView = (SwipeRefreshLayout) findViewById(R.id.activity_asset_refresher);
        mPullRefreshView.setColorSchemeResources(R.color.color_main);

        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("Wealth", "onFresh begin");
                // If the last request began less than 3 seconds ago, queryData stops this spinner
                // itself instead of sending another request.
                queryData();
            }
        });
        initTitleBar();
    }


    public void initTitleBar() {
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setShowBackButton(true);
        mTitleBar.getTitleTextView().setTextColor(Color.rgb(56, 56, 56));
        mTitleBar.setBackGroundColor(getResources().getColor(R.color.white));
        mTitleBar.setGenericButtonVisiable(false);
        // The icon follows the current mHideSensitivity value, so it matches the flag even if
        // initTitleBar runs after a toggle.
        mTitleBar.setGenericButtonIcon(mHideSensitivity ? ContextCompat.getDrawable(this, R.drawable.wealth_closeeye) :
                ContextCompat.getDrawable(this, R.drawable.wealth_openeye));
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(v.getContext(), "a448.b4903.c11025.d20294", "MYBANKAPP");
                finish();
            }
        });

        // Flips the mask flag and swaps the eye icon. The click is tracked only when hiding.
        // updateView then re-renders the chart total and every row amount masked or unmasked, with
        // no new request.
        mTitleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHideSensitivity) {
                    mHideSensitivity = false;
                    mTitleBar.setGenericButtonIconResource(R.drawable.wealth_openeye);
                } else {
                    UserTrack.trackClick("mine_hide_clk");
                    mHideSensitivity = true;
                    mTitleBar.setGenericButtonIconResource(R.drawable.wealth_closeeye);
                }
                updateView();
            }
        });
    }

    /**
     * Switches between a full-screen loading state and the content. mViewStatus is recorded so
     * that updateView and onRequestEnd know whether the loading state still has to be left.
     */
    private void showLoadingView(boolean loadingView) {
        if (loadingView) {
            mViewStatus = VIEW_STATUS_LOADING;
            mPullRefreshView.setVisibility(View.GONE);
            mFlowTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setLoadingText("加载中");
        } else {
            mViewStatus = VIEW_STATUS_NORMAL;
            mPullRefreshView.setVisibility(View.VISIBLE);
            mFlowTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on data success, on an eye toggle, and on an error while nothing has loaded yet. It
     * leaves the loading state, hands the chart a model that is null when mResult is null, then
     * rebuilds mModels and syncs the rows.
     */
    public void updateView() {
        WealthLog.w("WealthAssetFragment updateView,show normal:" + mViewStatus);
        if (mViewStatus == VIEW_STATUS_LOADING) {
            showLoadingView(false);
        }
        mPieChart.updateData(makeChartViewModel());

        makeItemViewModels();
        updateCreditItemViews();
    }

    /**
     * Reuses existing AssetItemView children by index. When models are at least as many as
     * children, it walks the models and appends missing views. Otherwise it walks the children and
     * removes the extras. Example: 5 children and 3 models. Children 0 to 2 are updated, child 3
     * is removed twice (the child count drops from 5 to 4 to 3), and the loop ends.
     */
    private void updateCreditItemViews() {
        if (mModels.size() >= mItemGroup.getChildCount()) {
            for (int i = 0; i < mModels.size(); i++) {
                AssetItemView itemView;
                // getChildAt returns null past the last child, so this is where new rows are
                // appended.
                if (mItemGroup.getChildAt(i) == null) {
                    itemView = new AssetItemView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemView.updateItem(mModels.get(i));
                    mItemGroup.addView(itemView, params);
                } else {
                    itemView = (AssetItemView) mItemGroup.getChildAt(i);
                    itemView.updateItem(mModels.get(i));
                }
                // Only the final row hides its separator, and the flag is reset on reused views
                // because a former last row may no longer be last.
                if (i == mModels.size() - 1) {
                    itemView.shouldHideSeparator(true);
                } else {
                    itemView.shouldHideSeparator(false);
                }
            }
        } else {
            for (int i = 0; i < mItemGroup.getChildCount(); i++) {
                AssetItemView itemView = (AssetItemView) mItemGroup.getChildAt(i);
                // Models ran out, so this child and every later one are surplus.
                if (mModels.size() <= i) {
                    mItemGroup.removeViewAt(i);
                    // the next child has moved into index i
                    i--;
                } else {
                    itemView.updateItem(mModels.get(i));
                    if (i == mModels.size() - 1) {
                        itemView.shouldHideSeparator(true);
                    } else {
                        itemView.shouldHideSeparator(false);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no result. Otherwise a product counts only when its view exists
     * and its flags are true. secondText holds the formatted or masked total. The list of slices
     * stays empty when the total is below 0.001, so a zero balance draws no slices.
     */
    private ChartViewModel makeChartViewModel() {
        if (mResult == null) {
            return null;
        }
        ChartViewModel data = new ChartViewModel();
        boolean showDhb = false;
        boolean showSyc = false;
        boolean showAlipay = false;
        boolean showFund = false;
        boolean showDeposit = false;
        if (mResult.depositView != null && mResult.depositView.hasVirtualCard && mResult.depositView.bankCardView != null) {
            showDeposit = true;
        }
        if (mResult.fundAccountView != null && mResult.fundAccountView.visible && mResult.fundAccountView.openAccount) {
            showFund = true;
        }
        if (mResult.alipaySummaryView != null && mResult.alipaySummaryView.visible && mResult.alipaySummaryView.hasBindAlipay) {
            showAlipay = true;
        }
        if (mResult.dhbAccountView != null && mResult.dhbAccountView.visible && mResult.dhbAccountView.hasDeposit) {
            showDhb = true;
        }
        if (mResult.sycAccountView != null && mResult.sycAccountView.visible && mResult.sycAccountView.hasDeposit) {
            showSyc = true;
        }
        double depositAmount = showDeposit ? WealthUtil.getDouble(mResult.depositView.bankCardView.depositAmount) : 0;
        double fundAmount = showFund ? WealthUtil.getDouble(mResult.fundAccountView.fundAmount) : 0;
        double alipayAmount = showAlipay ? WealthUtil.getDouble(mResult.alipaySummaryView.alipaySumAmount) : 0;
        double dhbAmount = showDhb ? WealthUtil.getDouble(mResult.dhbAccountView.depositAmount) : 0;
        double rwcAmount = showSyc ? WealthUtil.getDouble(mResult.sycAccountView.depositAmount) : 0;
        double sumAmount = depositAmount + fundAmount + alipayAmount + dhbAmount + rwcAmount;
        data.dataList = new ArrayList<>();
        if (mHideSensitivity) {
            data.secondText = WealthUtil.getHideNumber();
        } else {
            // Always two fraction digits and at least one integer digit, grouped in threes. For
            // example, 1234.5 becomes 1,234.50 where the default locale groups with commas.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumIntegerDigits(1);
            df.setMinimumFractionDigits(2);
            df.setGroupingSize(3);
            data.secondText = df.format(sumAmount);
        }
        if (sumAmount < 0.001) {
            return data;
        }
        //以下算法，为了保证所有都至少能分配5°的角度
        int lenDeposit = showDeposit ? getPercentFromDegree360(depositAmount, sumAmount) : 0;
        int lenFund = showFund ? getPercentFromDegree360(fundAmount, sumAmount) : 0;
        int lenAlipay = showAlipay ? getPercentFromDegree360(alipayAmount, sumAmount) : 0;
        int lenDhb = showDhb ? getPercentFromDegree360(dhbAmount, sumAmount) : 0;
        int lenRwc = showSyc ? getPercentFromDegree360(rwcAmount, sumAmount) : 0;
        // Flooring and the 5° minimum mean the slices rarely sum to 360. With amounts 1 and 99
        // (sum 100), the small slice is bumped from 3.6 to 5 and the large one floored from 356.4
        // to 356, giving 361.
        int len = lenAlipay + lenFund + lenDeposit + lenDhb + lenRwc;
        // The whole difference, positive or negative, goes to the largest slice. In the example
        // above, diff is -1 and the 356° slice becomes 355, so the total is exactly 360.
        if (len != 360 && len > 0) {
            int diff = 360 - len;
            // On a tie, the first matching product in this order wins: alipay, fund, deposit, dhb,
            // rwc. This differs from the order in which slices are added below.
            int maxLen = Math.max(Math.max(lenAlipay, lenFund), Math.max(lenDeposit, Math.max(lenRwc, lenDhb)));
            if (maxLen == lenAlipay) {
                lenAlipay += diff;
            } else if (maxLen == lenFund) {
                lenFund += diff;
            } else if (maxLen == lenDeposit) {
                lenDeposit += diff;
            } else if (maxLen == lenDhb) {
                lenDhb += diff;
            } else if (maxLen == lenRwc) {
                lenRwc += diff;
            }
        }

        // A slice is added only when its product is shown and its amount is positive. A shown
        // product with a zero amount also has 0 degrees, so leaving it out does not change the
        // total.
        if (len > 0) {
            if (showDeposit && depositAmount > 0) {
                ChartViewModel.ChartData one = data.new ChartData();
                one.name = "活期";
                one.percent = lenDeposit;
                one.color = s_color_map.get(MODEL_ID_DEPOSIT);
                data.dataList.add(one);
            }
            if (showFund && fundAmount > 0) {
                ChartViewModel.ChartData one = data.new ChartData();
                one.name = getResources().getString(R.string.wealthhome_mybank_alipay_financial);
                one.percent = lenFund;
                one.color = s_color_map.get(MODEL_ID_FUND);
                data.dataList.add(one);
            }
            if (showDhb && dhbAmount > 0) {
                ChartViewModel.ChartData one = data.new ChartData();
                one.name = getString(R.string.wealthhome_mybank_dhb);
                one.percent = lenDhb;
                one.color = s_color_map.get(MODEL_ID_DHB);
                data.dataList.add(one);
            }
            if (showSyc && rwcAmount > 0) {
                ChartViewModel.ChartData one = data.new ChartData();
                one.name = getResources().getString(R.string.wealthhome_mybank_rwc);
                one.percent = lenRwc;
                one.color = s_color_map.get(MODEL_ID_RWC);
                data.dataList.add(one);
            }
            if (showAlipay && alipayAmount > 0) {
                ChartViewModel.ChartData one = data.new ChartData();
                one.name = getResources().getString(R.string.wealthhome_mybank_alipay);
                one.percent = lenAlipay;
                one.color = s_color_map.get(MODEL_ID_ALIPAY);
                data.dataList.add(one);
            }
        }

        return data;
    }

    /**
     * Rows always appear in this order: deposit, fund, dhb, rwc, alipay. A builder returns null to
     * omit its row. makeDepositViewModel returns a model on every path, so the deposit row is
     * always present.
     */
    private void makeItemViewModels() {
        mModels.clear();
        CreditItemViewModel depositModel = makeDepositViewModel();
        if (depositModel != null) {
            mModels.add(depositModel);
        }
        CreditItemViewModel fundModel = makeFundViewModel();
        if (fundModel != null) {
            mModels.add(fundModel);
        }
        CreditItemViewModel dhbModel = makeDHBViewModel();
        if (dhbModel != null) {
            mModels.add(dhbModel);
        }
        CreditItemViewModel rwcModel = makeRWCViewModel();
        if (rwcModel != null) {
            mModels.add(rwcModel);
        }
        CreditItemViewModel alipayModel = makeAlipayViewModel();
        if (alipayModel != null) {
            mModels.add(alipayModel);
        }
    }

    /**
     * Returns whole degrees out of 360, not a percentage. Any share above 0.001° and below 5° is
     * raised to 5, and the result is floored. Examples: 2 of 100 gives 7.2, floored to 7. 1 of 100
     * gives 3.6, raised to 5. 0 gives 0.
     */
    private int getPercentFromDegree360(double value, double sumAmount) {
        if (sumAmount < 0.001) {
            return 0;
        }
        // Values between 0 and 0.001 degrees skip the bump and floor to 0.
        double degree = value / sumAmount * 360;
        if (degree > 0.001 && degree < 5) {
            degree = 5;
        }

        return (int) Math.floor(degree);
    }

    /**
     * Records an exposure on every call, which means on every updateView. There are three
     * outcomes. A virtual card with an amount shows the amount, or the mask, as bigAdvert. A card
     * with an empty amount returns a row with only the title, scheme and color. No card, or no
     * data, shows depositDesc or ADVERT_DEPOSIT.
     */
    private CreditItemViewModel makeDepositViewModel() {
        SpmTracker.expose(this, "a448.b4903.c11024.d20289", "MYBANKAPP");
        CreditItemViewModel model = new CreditItemViewModel();
        model.title = "活期";
        model.scheme = "mybank://h5app/offline?appId=20000227&url=/www/currentAccount.html";
        model.trackClick = "a448.b4903.c11024.d20289";
        model.color = s_color_map.get(MODEL_ID_DEPOSIT);
        if (mResult != null && mResult.depositView != null && mResult.depositView.bankCardView != null && mResult.depositView.hasVirtualCard) {
            if (TextUtils.isEmpty(mResult.depositView.bankCardView.depositAmount)) {
                return model;
            } else {
                //显示大额
                model.bigAdvert = mHideSensitivity ? WealthUtil.getHideNumber() : mResult.depositView.bankCardView.depositAmount;
                model.smallAdvert = "可用余额";
            }
        } else {
            WealthLog.w("makeDepositViewModel is null");
            // Also reached when depositView exists but has no virtual card or no bankCardView. In
            // that case the server's depositDesc is preferred.
            if (mResult == null || mResult.depositView == null) {
                model.smallAdvert = ADVERT_DEPOSIT;
            } else {
                model.smallAdvert = mResult.depositView.depositDesc;
                if (TextUtils.isEmpty(model.smallAdvert)) {
                    model.smallAdvert = ADVERT_DEPOSIT;
                }
            }
        }
        return model;
    }

    /**
     * Returns null only when the server marks the fund view invisible. Missing data still yields a
     * row with ADVERT_FUND. A non-empty targetUrl replaces the default scheme. An account that is
     * offline or not opened shows fundDesc. An opened account with an empty amount shows no
     * adverts. Otherwise the amount, or the mask, is shown.
     */
    private CreditItemViewModel makeFundViewModel() {
        SpmTracker.expose(this, "a448.b4903.c11024.d20290", "MYBANKAPP");
        CreditItemViewModel model = new CreditItemViewModel();
        model.title = "余利宝";
        model.trackClick = "a448.b4903.c11024.d20290";
        model.color = s_color_map.get(MODEL_ID_FUND);
        model.scheme = "mybank://h5app/offline?appId=20000210";
        if (mResult != null && mResult.fundAccountView != null) {
            if (!mResult.fundAccountView.visible) {
                return null;
            }
            if (!TextUtils.isEmpty(mResult.fundAccountView.targetUrl)) {
                model.scheme = mResult.fundAccountView.targetUrl;
            }
            if (!mResult.fundAccountView.online) {
                model.smallAdvert = mResult.fundAccountView.fundDesc;
                if (TextUtils.isEmpty(model.smallAdvert)) {
                    model.smallAdvert = ADVERT_FUND;
                }
            } else if (!mResult.fundAccountView.openAccount) {
                model.smallAdvert = mResult.fundAccountView.fundDesc;
                if (TextUtils.isEmpty(model.smallAdvert)) {
                    model.smallAdvert = ADVERT_FUND;
                }
            } else if (TextUtils.isEmpty(mResult.fundAccountView.fundAmount)) {
                return model;
            } else {
                //显示大额
                model.bigAdvert = mHideSensitivity ? WealthUtil.getHideNumber() : mResult.fundAccountView.fundAmount;
                model.smallAdvert = "总金额";
            }

        } else {
            WealthLog.w("makeFundViewModel is null");
            model.smallAdvert = ADVERT_FUND;
        }
        return model;
    }

    /**
     * Same pattern as the fund row. It returns null only when invisible and falls back to
     * ADVERT_DHB when data is missing. With hasDeposit, bigAdvert is taken from depositAmount
     * without an emptiness check, and smallAdvert is set only when depositCountDesc is non-empty.
     */
    private CreditItemViewModel makeDHBViewModel() {
        SpmTracker.expose(this, "a448.b4903.c11024.d20291", "MYBANKAPP");
        CreditItemViewModel model = new CreditItemViewModel();
        model.title = "定活宝";
        model.trackClick = "a448.b4903.c11024.d20291";
        model.color = s_color_map.get(MODEL_ID_DHB);
        model.scheme = "mybank://h5app/offline?appId=20000251";
        if (mResult != null && mResult.dhbAccountView != null) {
            if (!mResult.dhbAccountView.visible) {
                return null;
            }
            if (!TextUtils.isEmpty(mResult.dhbAccountView.targetUrl)) {
                model.scheme = mResult.dhbAccountView.targetUrl;
            }
            if (mResult.dhbAccountView.hasDeposit) {
                //显示大额
                model.bigAdvert = mHideSensitivity ? WealthUtil.getHideNumber() : mResult.dhbAccountView.depositAmount;
                if (TextUtils.isEmpty(mResult.dhbAccountView.depositCountDesc)) {
                    return model;
                }
                model.smallAdvert = mResult.dhbAccountView.depositCountDesc;
            } else {
                model.smallAdvert = TextUtils.isEmpty(mResult.dhbAccountView.depositDescShort) ? ADVERT_DHB : mResult.dhbAccountView.depositDescShort;
            }
        } else {
            WealthLog.w("makeDHBViewModel is null");
            model.smallAdvert = ADVERT_DHB;
        }
        return model;
    }

    /**
     * Unlike the DHB row, this returns null when the result or sycAccountView is missing, so no
     * default row appears before data arrives. A non-empty server title replaces the default
     * title.
     */
    private CreditItemViewModel makeRWCViewModel() {
        SpmTracker.expose(this, "a448.b4903.c11024.d20292", "MYBANKAPP");
        CreditItemViewModel model = new CreditItemViewModel();
        model.title = "随意存";
        model.trackClick = "a448.b4903.c11024.d20292";
        model.color = s_color_map.get(MODEL_ID_RWC);
        model.scheme = "mybank://h5app/offline?appId=20000261";
        if (mResult != null && mResult.sycAccountView != null) {
            if (!mResult.sycAccountView.visible) {
                return null;
            }
            if (!TextUtils.isEmpty(mResult.sycAccountView.targetUrl)) {
                model.scheme = mResult.sycAccountView.targetUrl;
            }
            if (!TextUtils.isEmpty(mResult.sycAccountView.title)) {
                model.title = mResult.sycAccountView.title;
            }
            if (mResult.sycAccountView.hasDeposit) {
                //显示大额
                model.bigAdvert = mHideSensitivity ? WealthUtil.getHideNumber() : mResult.sycAccountView.depositAmount;
                if (TextUtils.isEmpty(mResult.sycAccountView.depositCountDesc)) {
                    return model;
                }
                model.smallAdvert = mResult.sycAccountView.depositCountDesc;
            } else {
                model.smallAdvert = TextUtils.isEmpty(mResult.sycAccountView.depositDescShort) ? ADVERT_RWC : mResult.sycAccountView.depositDescShort;
            }
        } else {
            return null;
        }

        return model;
    }

    /**
     * A row appears only when alipaySummaryView exists and is visible. Its scheme is empty and no
     * exposure is recorded. When unbound it shows ADVERT_ALIPAY. When bound with an empty amount
     * it returns only the title and color.
     */
    private CreditItemViewModel makeAlipayViewModel() {
        CreditItemViewModel model = null;
        if (mResult != null && mResult.alipaySummaryView != null) {
            if (!mResult.alipaySummaryView.visible) {
                return null;
            }
        } else {
            return null;
        }
        model = new CreditItemViewModel();
        model.title = "支付宝余额";
        model.color = s_color_map.get(MODEL_ID_ALIPAY);
        model.scheme = "";
        if (!mResult.alipaySummaryView.hasBindAlipay) {
            model.smallAdvert = ADVERT_ALIPAY;
        } else {
            if (TextUtils.isEmpty(mResult.alipaySummaryView.alipaySumAmount)) {
                return model;
            } else {
                //显示大额
                model.bigAdvert = mHideSensitivity ? WealthUtil.getHideNumber() : mResult.alipaySummaryView.alipaySumAmount;
                model.smallAdvert = "可用余额";
            }
        }
        return model;
    }

    /**
     * Drops any call made within 3000 ms of the last request that was sent. Since onResume follows
     * onCreate, its call is usually dropped as well. A dropped call still stops the
     * pull-to-refresh spinner and the title bar progress, so neither keeps spinning.
     */
    protected void queryData() {
        if (System.currentTimeMillis() - mLastQueryTime < 3000) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.setRefreshing(false);
            }
            mTitleBar.stopProgressBar();
            return;
        }
        // The time is taken when the request is sent, so a request that fails still blocks new
        // ones for 3 seconds.
        mLastQueryTime = System.currentTimeMillis();
        requestData(REQUEST_HOME_FORMINFO, AssetFacadeV4.class, "getAssetSummaryV5");
    }

    /**
     * True only before the first updateView. After any updateView, mModels holds at least the
     * deposit row, so this stays false even if mResult is still null.
     */
    protected boolean isEmptyData() {
        return mResult == null && mModels.size() == 0;
    }

    /**
     * The full-screen loading view appears only while nothing has been shown. Later requests use
     * the title bar progress, so the existing content stays visible.
     */
    @Override
    public void onRequestBegin(int operationType) {
        if (REQUEST_HOME_FORMINFO == operationType) {
            if (isEmptyData()) {
                showLoadingView(true);
            } else {
                mTitleBar.startProgressBar();
                WealthLog.d("****WealthAssetFragment onRequestBegin else");
            }
        }
    }

    /**
     * Runs for every operation type. It clears all three progress indicators whether the request
     * succeeded or failed.
     */
    @Override
    public void onRequestEnd(int operationType) {
        mTitleBar.stopProgressBar();
        if (mViewStatus == VIEW_STATUS_LOADING) {
            showLoadingView(false);
        }
        if (mPullRefreshView.isRefreshing()) {
            mPullRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onDataSuccess(int operationType, Object result) {
        if (operationType == REQUEST_HOME_FORMINFO) {
            // Compares the JSON serialization of the new result with the stored one. An identical
            // response skips updateView, so refreshes with unchanged data do not rebuild the chart
            // or rows.
            if (mResult == null || !JSON.toJSONString(result).equals(JSON.toJSONString(mResult))) {
                mResult = (AssetSummaryResultV5) result;
                updateView();
            }
        }
    }

    /**
     * When nothing has loaded yet, this renders the default rows (deposit, fund, DHB) and a null
     * chart model instead of a blank screen.
     */
    @Override
    public void onDataError(int operationType, Object result) {
        super.onDataError(operationType, result);
        WealthLog.d("****WealthAssetFragment onDataError begin");
        if (operationType == REQUEST_HOME_FORMINFO && isEmptyData()) {
            updateView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries on every resume, subject to the 3-second throttle in queryData.
        queryData();
        SpmTracker.onPageResume(this, "a448.b4903");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        SpmTracker.onPageDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a448.b4903", "MYBANKAPP", null);
    }

    @Override
    public void onRpcException(int operationType, RpcException e) {
        super.onRpcException(operationType, e);
        // Same fallback as onDataError: an exception on the first load still leaves default rows
        // on screen.
        if(operationType == REQUEST_HOME_FORMINFO && isEmptyData()) {
            updateView();
        }
    }

    /**
     * Re-queries when a login succeeds or the account changes, but only while a user is logged in.
     * The 3-second throttle still applies.
     */
    private class MyInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("com.norriria.login.ACTION_LOGIN_SUCCESS")
                    || action.equals("com.norriria.login.ACTION_ACCOUNT_CHANGED")) {
                if (AppUtils.hasLogin()) {
                    queryData();
                }
            }
        }
    }
}
