/*
 * Shows a dashboard of figures for one linked shop for a chosen day, or a sign, upgrade, certify
 * or bind prompt when the account is not ready for figures. Data comes from a cached or fetched
 * account-bind result; onDataSuccess decides whether a new result replaces the held mResult, and
 * updateView then picks one of the prompt views or the normal view from that result. The flag
 * mNeedClearCache is set by prompt clicks, sign errors, clearData and bind broadcasts, and the
 * next dashboard request consumes it as a refresh. A local broadcast receiver lives from
 * onViewCreated to onDestroyView and reacts to shop changes and account bind or unbind.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.constant.Constant;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfoView;
import com.norriria.bkmportal.request.alipay.AccBindInfoRequest;
import com.norriria.bkmportal.request.alipay.SignTabaoAgreementRequest;
import com.norriria.bkmportal.result.alipay.AccBindInfoResult;
import com.norriria.bkmportal.service.alipay.AlipayBindFacade;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;
import com.norriria.mobile.commonui.widget.dialog.MYCardDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据一览模块主fragment
 */
public class WealthDashboardFragment extends WealthCustomFragment {

    /**
     * Number of selectable days in the date picker, counted back from yesterday inclusive.
     */
    private static final int DAY_EARLY_DATE = 30;
    protected MYLoadingView mLoadingView;
    protected View mContentView;
    protected Button mBtnGotoDetail;
    private String mCurrentDate = ""; // 后台返回的当前查询日期, 用来显示
    private String mRequestDate = ""; // 请求的查询日期
    /**
     * dateFormat is the on-screen form shown in the date row; dateFormatValue is the compact form
     * sent in requests and returned by the server, and formatDate converts the second into the
     * first.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat dateFormatValue = new SimpleDateFormat("yyyyMMdd");
    /**
     * Request codes tell apart the callbacks in onRequestBegin, onDataSuccess, onDataError and
     * onRequestEnd; only these two are sent through requestData here.
     */
    private static final int REQUEST_CODE_DASHBOARD = 1;
    private static final int REQUEST_CODE_SIGN = 2; // 签约将挂的服务
    /**
     * Passed to SelectShopActivity as its request code when the shop row is tapped.
     */
    private static final int REQUEST_SELECT_SHOP = 16;
    protected MYFlowTipView mFlowTipView;
    protected MYMultiTextTableView mTvShop;
    protected MYMultiTextTableView mTvDate;
    private TextView mTvPv;
    private TextView mTvOrdeAmt;
    private TextView mTvIncome;
    private TextView mTvCost;
    /**
     * Shop whose figures are shown; set from a shop-changed broadcast or from the matching entry
     * that getCurrentShopView finds in mResult.
     */
    private TbShopInfo mCurrentShopInfo;
    /**
     * Last accepted server or cache result; cleared to null when a bind or unbind broadcast
     * arrives.
     */
    private AccBindInfoResult mResult;
    private ShopChangeReceiver mReceiver;
    private boolean mNeedClearCache = false; // 下次请求时要求服务端刷新数据
    private DashboardSignView mSignView;

    /**
     * Only the detail button is handled; it opens a detail page for the current shop's account and
     * needs both a current shop and its alipayInfo.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.btn_goto_detail) {
                UserTrack.trackClick("data_showdata");
                if (null == mCurrentShopInfo) {
                    return;
                }
                if (null == mCurrentShopInfo.alipayInfo) {
                    return;
                }

                // The deep link carries the account id and, when known, the date in the compact
                // form the server returned.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("mybank://h5app/offline?appId=20000222");
                stringBuilder.append("&alipayId=");
                stringBuilder.append(mCurrentShopInfo.alipayInfo.alipayId);
                if (!TextUtils.isEmpty(mCurrentDate)) {
                    stringBuilder.append("&date=");
                    stringBuilder.append(mCurrentDate);
                }
                Nav.from(getContext()).toUri(Uri.parse(stringBuilder.toString()));
            }

        }
    };
    private boolean mShowSignView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WealthLog.d("****WealthDashboardFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_wealth_dashboard,
                container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views are looked up before initView, since initView ends in updateView, which reads
        // them.
        mLoadingView = ((MYLoadingView) view.findViewById(R.id.loading));
        mContentView = view.findViewById(R.id.dashboard_content);
        mFlowTipView = (MYFlowTipView) view.findViewById(R.id.asset_flowtip);
        mTvShop = (MYMultiTextTableView) view.findViewById(R.id.tv_shop);
        mTvDate = (MYMultiTextTableView) view.findViewById(R.id.tv_date);
        mBtnGotoDetail = ((Button) view.findViewById(R.id.btn_goto_detail));
        mTvPv = (TextView) view.findViewById(R.id.tv_pv);
        mTvOrdeAmt = (TextView) view.findViewById(R.id.tv_order_amt);
        mTvIncome = (TextView) view.findViewById(R.id.tv_income);
        mTvCost = (TextView) view.findViewById(R.id.tv_cost);
        mSignView = (DashboardSignView) view.findViewById(R.id.sign_view);
        mBtnGotoDetail.setOnClickListener(mOnClickListener);

        // Views are set up first, then the receiver is registered, then the listener is told the
        // fragment is created, passing this class's name.
        initView();
        registerReceiver();
        callbackOnResult(OnResultListener.ON_RESULT_ACTION_FRAGMENT_CREATED,
                this.getClass().getName());
    }

    /**
     * Listens for the shop-changed action and three bind or unbind actions; ShopChangeReceiver
     * decides what each one does.
     */
    private void registerReceiver() {
        mReceiver = new ShopChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.common.wealth.BROADCAST_SHOP_CHANGED_ACTION");
        filter.addAction("com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION");
        filter.addAction(Constant.ACTION_UNBIND_ALIPAY_SUCCESS);
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // through the same manager reach it.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so each created view registers the
        // receiver once and removes it with the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    protected void loadDataFromCache() {
        // Reads the stored result of getAlipayAccsBindInfo, keyed by facade class and method name;
        // it only fills mResult and shows nothing itself.
        mResult = (AccBindInfoResult) RpcServiceHelper.get(
                RpcServiceHelper.toCacheKey(AlipayBindFacade.class,
                        "getAlipayAccsBindInfo"),
                AccBindInfoResult.class);

        WealthLog.d(mResult != null ? "****WealthDashboardFragment loadDataFromCache has cache"
                : "****WealthDashboardFragment loadDataFromServer no cache");

    }

    @Override
    protected void loadDataFromServer() {

        // Server loads always go through getDashboardData, so a pending refresh flag and the
        // chosen date apply here too.
        getDashboardData();
    }

    /**
     * Sends an empty sign request; the outcome is handled in the REQUEST_CODE_SIGN branches of
     * onDataSuccess and onDataError.
     */
    private void doDashboardSign() {
        SignTabaoAgreementRequest request = new SignTabaoAgreementRequest();
        requestData(REQUEST_CODE_SIGN, AlipayBindFacade.class,
                "signTabaoAgreement", request);
    }

    /**
     * Builds the dashboard request from the pending refresh flag and the requested date, then
     * sends it under REQUEST_CODE_DASHBOARD.
     */
    private void getDashboardData() {

        AccBindInfoRequest request = new AccBindInfoRequest();
        // The refresh flag is used for one request only and reset at once, so later loads go back
        // to normal unless something sets it again.
        if (mNeedClearCache) {
            request.refresh = mNeedClearCache;
            mNeedClearCache = false;
        }
        // An empty mRequestDate is sent until a date is picked; the server's reply then supplies
        // the date shown.
        request.currentDate = mRequestDate;
        requestData(REQUEST_CODE_DASHBOARD, AlipayBindFacade.class,
                "getAlipayAccsBindInfo", request);

    }

    /**
     * Reads launch arguments, sets the row icons and click handlers, then draws whatever result is
     * held; with none, updateView shows the empty tip.
     */
    @Override
    protected void initView() {
        super.initView();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // These two fields are inherited; they are only set when arguments were supplied.
            mIsLogin = arguments.getBoolean("isLogin");
            mIsHide = arguments.getBoolean("hideSensitivity");
        }

        WealthLog.d("****WealthDashboardFragment initView:" + mIsHide);

        mLoadingView.setLoadingTextVisibility(true);

        mTvShop.setLeftImage(Uri.parse("res://com.norriria.android.phone/"
                + R.drawable.icon_tao));
        mTvDate.setLeftText("日期");
        mTvDate.setLeftImage(Uri.parse("res://com.norriria.android.phone/"
                + R.drawable.icon_date));

        mTvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop list needs both the held result's shop view and a current shop's
                // account, so the tap does nothing until a shop is shown.
                if (null == mCurrentShopInfo || null == mCurrentShopInfo.alipayInfo || null == mResult || null == mResult.tbShopInfoView) {
                    return;
                }
                SelectShopActivity.startSelectShopActivity(REQUEST_SELECT_SHOP,
                        getActivity(), mCurrentShopInfo.alipayInfo.alipayId, mResult.tbShopInfoView);
                UserTrack.trackClick("data_shop_clk");
            }
        });

        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date shown in the date row, parsed back from the
                // on-screen form.
                Calendar pickerDate = Calendar.getInstance();
                pickerDate.setTimeInMillis(System.currentTimeMillis());
                try {
                    Date currentTime = dateFormat.parse(mTvDate
                            .getRightText().toString());
                    pickerDate.setTime(currentTime);
                } catch (Exception e) {
                    // Any failure, such as an empty date row, makes the picker start at the
                    // current time instead.
                    pickerDate = Calendar.getInstance();
                    pickerDate
                            .setTimeInMillis(System.currentTimeMillis());
                }

                MYCardDatePickerDialog dlg = new MYCardDatePickerDialog(
                        getActivity()) {
                    @Override
                    public void onDateSelect(Calendar date, boolean isLongTime) {
                        // The picked day is stored in the compact request form and a dashboard
                        // load starts at once; onDataSuccess may later undo this choice.
                        mRequestDate = dateFormatValue.format(date
                                .getTime());
                        getDashboardData();
                    }
                };

                // 可选范围：昨天往前共 DAY_EARLY_DATE 天
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_MONTH, -1);
                long maxDate = date.getTimeInMillis();
                // With yesterday as day -1, subtracting DAY_EARLY_DATE - 1 = 29 more days gives
                // day -30, so yesterday through day -30 is 30 selectable days.
                date.add(Calendar.DAY_OF_MONTH, -(DAY_EARLY_DATE - 1));
                long minDate = date.getTimeInMillis();
                dlg.showDialog(pickerDate, minDate, maxDate, false,
                        false);
                UserTrack.trackClick("data_date_clk");
            }
        });

        updateView();
    }

    @Override
    public void onDataError(int requestCode, Object object) {
        super.onDataError(requestCode, object);

        // A failed sign still triggers a forced refresh of the dashboard, so the shown state comes
        // from the server rather than the held result.
        if (requestCode == REQUEST_CODE_SIGN) {
            mNeedClearCache = true;
            getDashboardData();
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object object) {
        super.onDataSuccess(requestCode, object);

        if (requestCode == REQUEST_CODE_DASHBOARD) {
            // 询数据一览接口
            AccBindInfoResult result = (AccBindInfoResult) object;
            // A new result is taken as is when it or its shop view is null, or when there is no
            // held result with a non-empty shop list to fall back on.
            if (result == null || result.tbShopInfoView == null || mResult == null || mResult.tbShopInfoView == null || mResult.tbShopInfoView.shopInfos == null || mResult.tbShopInfoView.shopInfos.size() <= 0) {
                mResult = result;
            } else {
                // If an older usable result is held and the new one has no shops, the old result
                // stays and only a toast is shown.
                if (null == result.tbShopInfoView.shopInfos || result.tbShopInfoView.shopInfos.size() == 0) {

                    Date yesterday;
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_MONTH, -1);
                    yesterday = date.getTime();
                    // A reply dated yesterday means the day's data is not ready yet; any other
                    // date means that day has no data.
                    if (dateFormatValue.format(yesterday).equals(result.tbShopInfoView.currentDate)) {
                        Toast.makeText(getContext(), getString(R.string.dashboard_not_ready), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.dashboard_is_empty), Toast.LENGTH_LONG).show();
                    }

                    // Rolling the requested date back to the shown date keeps the next request on
                    // the day still on screen; updateView is not called, so the screen stays as it
                    // was.
                    mRequestDate = mCurrentDate;

                    return;
                }
                // The server may answer for a day other than the one asked; then the old result
                // and date are kept and a not-ready toast is shown.
                if (!TextUtils.isEmpty(mRequestDate) && !mRequestDate.equals(result.tbShopInfoView.currentDate)) {
                    Toast.makeText(getContext(), getString(R.string.dashboard_not_ready), Toast.LENGTH_LONG).show();
                    mRequestDate = mCurrentDate;

                    return;
                }

                mResult = result;
            }

            // The shown date follows the server's date when present, otherwise the requested date,
            // so a null result leaves mCurrentDate equal to mRequestDate.
            this.mCurrentDate = mResult != null && mResult.tbShopInfoView != null && !TextUtils.isEmpty(mResult.tbShopInfoView.currentDate) ? mResult.tbShopInfoView.currentDate : mRequestDate;
            updateView();
        } else if (requestCode == REQUEST_CODE_SIGN) {
            // 询签约结果
            if (null == mResult) {
                return;
            }

            // This relies on the mResult cached from the last dashboard load, not on the sign
            // reply. Its shopInfos list decides the next step; with no shop view or list the
            // dashboard is loaded again.
            TbShopInfoView result = mResult.tbShopInfoView;
            // The scan stops at the first shop whose status is "Binded".
            boolean binded = false;
            for (int index = 0; result != null && result.shopInfos != null && index < result.shopInfos.size(); index++) {
                if ("Binded".equals(result.shopInfos.get(index).status)) {
                    binded = true;
                    break;
                }
            }
            if (binded || result == null || result.shopInfos == null || result.shopInfos.size() == 0) {
                // 已签约完成，询数据一览
                getDashboardData();
            } else {
                // 没有已绑定的店铺，清除缓存，去绑定店铺
                mNeedClearCache = true;
                // The refresh flag is set before opening the bind screen, so the next dashboard
                // load after binding asks the server for fresh data.
                BindShopActivity.startBindShop(getActivity(),
                        mResult.tbShopInfoView);
            }

        }
    }

    /**
     * Replaces the content with the sign prompt and agreement link; its action button sends the
     * sign request with a refresh pending.
     */
    private void showSignView() {
        mContentView.setVisibility(View.GONE);
        mSignView.setVisibility(View.VISIBLE);
        mSignView.setAgreeViewVisiable(View.VISIBLE);
        mSignView.setAction(getString(R.string.dashboard_btn_sign),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before signing so the dashboard load that follows either sign
                        // callback comes back fresh.
                        mNeedClearCache = true;
                        doDashboardSign();

                    }
                });
        mSignView.setLinkAction(
                getString(R.string.wealth_shop_sign_agreement),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigService configService = ServiceManager
                                .findServiceByInterface(ConfigService.class
                                        .getName());
                        Nav nav = Nav.from(getContext());

                        // The agreement page comes from the "shop_sign_protocol" config value,
                        // with the built-in page used when that value is empty.
                        String protocol = configService
                                .getConfig("shop_sign_protocol");
                        Uri uri = Uri
                                .parse("mybank://h5container/indxe?url="
                                        + (TextUtils.isEmpty(protocol) ? "https://agreement.example/index.html"
                                        : protocol));
                        nav.toUri(uri);

                    }
                });
    }

    /**
     * Same layout as the sign prompt, but the action button opens the account upgrade page instead
     * of signing.
     */
    private void showUpView() {
        mContentView.setVisibility(View.GONE);
        mSignView.setVisibility(View.VISIBLE);
        mSignView.setAgreeViewVisiable(View.VISIBLE);
        mSignView.setAction(getString(R.string.dashboard_btn_sign),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserTrack.trackClick("data_accountupdate");
                        // Flagged before leaving the page so the next dashboard load after
                        // upgrading is a refresh.
                        mNeedClearCache = true;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "mybank://account/upgrade");
                        Nav.from(getContext())
                                .toUri(Uri.parse(stringBuilder.toString()));

                    }
                });
        mSignView.setLinkAction(
                getString(R.string.wealth_shop_sign_agreement),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigService configService = ServiceManager
                                .findServiceByInterface(ConfigService.class
                                        .getName());
                        Nav nav = Nav.from(getContext());

                        String protocol = configService
                                .getConfig("shop_sign_protocol");
                        Uri uri = Uri
                                .parse("mybank://h5container/indxe?url="
                                        + (TextUtils.isEmpty(protocol) ? "https://agreement.example/index.html"
                                        : protocol));
                        nav.toUri(uri);

                    }
                });

    }

    /**
     * Same layout as the sign prompt, but the action button opens the bind-shop screen with the
     * held shop view.
     */
    private void showCertifyView() {
        mContentView.setVisibility(View.GONE);
        mSignView.setVisibility(View.VISIBLE);
        mSignView.setAgreeViewVisiable(View.VISIBLE);
        mSignView.setAction(getString(R.string.dashboard_btn_sign),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserTrack.trackClick("data_bindshop");
                        mNeedClearCache = true;
                        BindShopActivity.startBindShop(getActivity(),
                                mResult.tbShopInfoView);
                    }
                });
        mSignView.setLinkAction(
                getString(R.string.wealth_shop_sign_agreement),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigService configService = ServiceManager
                                .findServiceByInterface(ConfigService.class
                                        .getName());
                        Nav nav = Nav.from(getContext());

                        String protocol = configService
                                .getConfig("shop_sign_protocol");
                        Uri uri = Uri
                                .parse("mybank://h5container/indxe?url="
                                        + (TextUtils.isEmpty(protocol) ? "https://agreement.example/index.html"
                                        : protocol));
                        nav.toUri(uri);

                    }
                });
    }


    /**
     * Used when shops exist but none is bound; the agreement area is hidden and no link action is
     * set here.
     */
    private void showBindView() {
        mContentView.setVisibility(View.GONE);
        mSignView.setVisibility(View.VISIBLE);
        mSignView.setAgreeViewVisiable(View.GONE);
        mSignView.setAction(getString(R.string.dashboard_btn_signed),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserTrack.trackClick("data_bindshop");
                        mNeedClearCache = true;
                        // The refresh flag is already set even when no result is held and nothing
                        // opens.
                        if (null == mResult) {
                            return;
                        }

                        if (null == mResult.tbShopInfoView) {
                            return;
                        }

                        BindShopActivity.startBindShop(getActivity(),
                                mResult.tbShopInfoView);
                    }
                });
    }

    /**
     * For dashboard loads only: with no data held the full loading view replaces everything,
     * otherwise the listener shows a progress bar and the current screen stays visible.
     */
    @Override
    public void onRequestBegin(int requestCode) {
        if (REQUEST_CODE_DASHBOARD == requestCode) {
            if (isEmptyData()) {
                showLoadingView(true);
            } else {
                callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR, true);
                WealthLog.d("****WealthAssetFragment onRequestBegin else");
            }
        }
    }

    /**
     * Shows the loading view over everything, or hides it and restores whichever of the prompt or
     * content updateView last chose.
     */
    private void showLoadingView(boolean isShow) {
        if (isShow) {
            // The views are null before onViewCreated, so calls that arrive earlier do nothing.
            if (mContentView == null) {
                return;
            }

            mContentView.setVisibility(View.GONE);
            mSignView.setVisibility(View.GONE);
            mFlowTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {

            if (mContentView == null) {
                return;
            }

            // mShowSignView is set by updateView, so hiding the loading view brings back the same
            // prompt or content that was showing.
            if (mShowSignView) {
                mSignView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);

            } else {
                mSignView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
            }
            mFlowTipView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * For dashboard loads, the listener is told to stop refreshing and hide the progress bar, then
     * the loading view is hidden.
     */
    @Override
    public void onRequestEnd(int requestCode) {
        if (REQUEST_CODE_DASHBOARD == requestCode) {
            callbackOnResult(OnResultListener.ON_RESULT_ACTION_FINISH_REFRESHVIEW, null);
            callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR, false);
            showLoadingView(false);
        }
    }

    /**
     * Makes the content visible first; with no current shop it returns there, leaving the figure
     * fields unchanged.
     */
    private void showNormalView() {
        mFlowTipView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mSignView.setVisibility(View.GONE);

        if (null == mCurrentShopInfo) {
            return;
        }

        // A zero visitor count or paid amount shows a placeholder string instead of a number;
        // income and cost are always shown as amounts, zero included.
        if (0 == mCurrentShopInfo.uv) {
            mTvPv.setText(R.string.dashboard_zero_uv);
        } else {
            mTvPv.setText(countFormat(mCurrentShopInfo.uv));
        }

        if (0 == mCurrentShopInfo.paidAmt) {
            mTvOrdeAmt.setText(R.string.dashboard_zero_pay);
        } else {
            mTvOrdeAmt.setText(moneyFormat(mCurrentShopInfo.paidAmt));
        }

        // Amounts pass through moneyFormat, which divides by 100 before formatting.
        mTvIncome.setText(moneyFormat(mCurrentShopInfo.apTotIncomeAmt));
        mTvCost.setText(moneyFormat(mCurrentShopInfo.apTotPayoutAmt));

        mTvShop.setLeftText(mCurrentShopInfo.tshopName);
        mTvShop.setRightText(mCurrentShopInfo.alipayInfo.alipayAcc);
        // The server's compact date is shown in the dotted form, which the date picker later
        // parses back.
        mTvDate.setRightText(formatDate(mCurrentDate));

    }

    /**
     * Turns compact text into dotted text; empty or unparseable input is returned unchanged rather
     * than failing.
     */
    private String formatDate(String date) {
        try {
            if (TextUtils.isEmpty(date)) {
                return date;
            }
            Date currentTime = dateFormatValue.parse(date);
            return dateFormat.format(currentTime);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The long is treated as hundredths, so 12345 is formatted as 123.45 by MoneyUtil.formatMoney.
     */
    private String moneyFormat(long money) {
        return MoneyUtil.formatMoney(money / 100.0);
    }

    /**
     * Counts are formatted without a decimal part through MoneyUtil.formatMoneyNoDot.
     */
    private String countFormat(long money) {
        return MoneyUtil.formatMoneyNoDot(money);
    }

    /**
     * The shop is taken from the current result each time: the entry whose alipayId equals the
     * selected shop's, or defaultAlipayId when none is selected yet, and the last match wins. Every
     * entry's alipayInfo must be non-null. With no match, mCurrentShopInfo stays as it was, so with
     * none selected showNormalView leaves the figures unset.
     */
    private TbShopInfo getCurrentShopView() {
        if (mResult != null
                && mResult.tbShopInfoView != null
                && mResult.tbShopInfoView.shopInfos != null) {
            List<TbShopInfo> shopInfos = mResult.tbShopInfoView.shopInfos;
            String alipayId = mCurrentShopInfo == null ? mResult.tbShopInfoView.defaultAlipayId : mCurrentShopInfo.alipayInfo.alipayId;
            if (shopInfos != null) {
                for (int index = 0; index < shopInfos.size(); index++) {
                    if (shopInfos.get(index).alipayInfo.alipayId
                            .equals(alipayId)) {
                        mCurrentShopInfo = shopInfos.get(index);
                    }
                }
            }
        }
        return mCurrentShopInfo;
    }

    /**
     * Picks exactly one screen from the held result, checking in order: certifyStatus "1",
     * certifyStatus "2" or "4", tbStatus "NoBind", a shop list with no bound shop, and otherwise
     * the normal figures.
     */
    @Override
    protected void updateView() {

        // Called from initView and from the receiver, which can run before the views exist;
        // without views there is nothing to update.
        if (mContentView == null) {
            return;
        }

        if (isEmptyData()) {
            mFlowTipView.setVisibility(View.VISIBLE);
            mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
            mLoadingView.setVisibility(View.GONE);
            mContentView.setVisibility(View.GONE);
            mSignView.setVisibility(View.GONE);
            return;
        }
        TbShopInfoView result = mResult.tbShopInfoView;
        // certifyStatus is checked before tbStatus and shop status, so an account needing upgrade
        // or certification never reaches the sign or bind prompt.
        if ("1".equals(result.certifyStatus)) {
            mShowSignView = true;
            showUpView();
        } else if ("2".equals(result.certifyStatus)
                || "4".equals(result.certifyStatus)) {

            mShowSignView = true;
            showCertifyView();
        } else if ("NoBind".equals(result.tbStatus)) {
            mShowSignView = true;
            showSignView();
        } else if (result.shopInfos != null && result.shopInfos.size() > 0) {
            boolean binded = false;
            for (int index = 0; index < result.shopInfos.size(); index++) {
                if ("Binded".equals(result.shopInfos.get(index).status)) {
                    binded = true;
                    break;
                }
            }
            if (!binded) {
                mShowSignView = true;
                showBindView();
            } else {
                // A date already shown or accepted is kept; the result's date only fills in when
                // none is set yet.
                if (TextUtils.isEmpty(mCurrentDate)) {
                    mCurrentDate = result.currentDate;
                }
                mShowSignView = false;
                getCurrentShopView();
                showNormalView();
            }
        } else {
            if (TextUtils.isEmpty(mCurrentDate)) {
                mCurrentDate = result.currentDate;
            }
            mShowSignView = false;
            getCurrentShopView();
            showNormalView();
        }
    }

    /**
     * Only a missing result or shop view counts as empty; an empty shop list still counts as data.
     */
    @Override
    protected boolean isEmptyData() {
        return mResult == null || mResult.tbShopInfoView == null;
    }

    /**
     * Besides the base clearing, the next dashboard request asks the server to refresh.
     */
    @Override
    protected void clearData() {
        super.clearData();
        mNeedClearCache = true;
    }

    /**
     * Shop changes redraw at once; bind and unbind only drop the held result and flag a refresh,
     * leaving the reload to the next dashboard request.
     */
    private class ShopChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.norriria.android.phone.common.wealth.BROADCAST_SHOP_CHANGED_ACTION")) {
                String param = intent.getStringExtra("intent_param_account");
                // The extra is a JSON form of TbShopInfo; updateView then replaces it with the
                // entry of mResult that has the same account id, if one exists.
                TbShopInfo shopView = JSON.parseObject(param, TbShopInfo.class);
                mCurrentShopInfo = shopView;
                updateView();
            } else if (intent.getAction().equals("com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION")
                    || intent.getAction().equals(Constant.ACTION_UNBIND_ALIPAY_SUCCESS)
                    || intent.getAction().equals("com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS")) {
                // Dropping mResult makes isEmptyData true, so the next dashboard request shows the
                // full loading view.
                mResult = null;
                mNeedClearCache = true;
            }

        }
    }

}
