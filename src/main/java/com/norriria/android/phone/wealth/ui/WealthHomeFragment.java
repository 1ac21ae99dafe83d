/*
 * Runs the wealth tab's home screen: a view pager of child pages, a tab strip, a user header, a
 * pull-to-refresh container, and a guide view that replaces the content when the account is not
 * usable. A per-account cached flag ("show_shop_data", holding "true", "false" or nothing yet)
 * decides whether a dashboard page leads the pager. checkShopData asks the server for that flag,
 * and onDataSuccess, onDataError and onRpcException feed the answer into initTab and
 * refreshViewPager, which rebuild tabs and pages when it changes. Login state is read by
 * checkLoginStatus into mAccountType and mCurrentRoleId on create, on tab clicks, on returns and
 * on local broadcasts. Child pages report back through onResultAction, and this fragment pushes
 * login, visibility, hide-amounts and account-change events down to every page in mFragmentList.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.bkmportal.model.user.UserView;
import com.norriria.bkmportal.request.alipay.AccBindInfoRequest;
import com.norriria.bkmportal.result.alipay.AccBindInfoResult;
import com.norriria.bkmportal.service.alipay.AlipayBindFacade;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYSwitchTab;
import com.norriria.mobile.commonui.widget.MYSwitchTabFour;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of the wealth tab. A pager holds three child pages, with a dashboard page in
 * front only when the per-account shop flag is on. Above it sit a user-info header and a title bar
 * whose right button is either a help icon or a show/hide-amounts toggle.
 */
public class WealthHomeFragment extends AbsLauncherFragment implements OnResultListener {
    /**
     * Pager whose adapter serves the instances held in mFragmentList; refreshViewPager gives it a
     * new adapter.
     */
    private WealthViewPager mViewPager;
    /**
     * Root view inflated once and returned by every later onCreateView call, so the same child
     * views survive the fragment's view being recreated.
     */
    private View mConvertView;
    /* mViewPager 当前页 */
    private int mCurrentPage = 0;
    /* mViewPager页面管理用 */
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    /* 各页面 */
    protected List<WealthCustomFragment> mFragmentList;
    /* mViewPager id */
    private int mFragmentIdCount = 0;
    /**
     * Set by showRefreshView; true while a child page has asked for the refresh spinner.
     */
    private boolean mOpenRefreshView = false;
    /**
     * True while amounts are hidden; read from the "eye" storage key, which counts as hidden only
     * when it holds exactly "close", and flipped by mEyeOnClickListener.
     */
    private boolean mHideSensitivity = false;
    /**
     * Set by InfoChangeReceiver on a user-info broadcast and cleared by updateData after it has
     * had the chance to ask the asset page to reload.
     */
    private boolean mHasUserInfoChanged = false;
    /**
     * Set each time the fragment becomes visible; onUserTab consumes it by marking every child
     * page for update.
     */
    private boolean mHasNeedUpdate = false;
    /**
     * Whether the dashboard page sits at index 0; this shifts the asset, credit and bill pages
     * from 0..2 to 1..3 wherever an index is compared.
     */
    private boolean mShowShopData = false;
    /**
     * True while the shop flag is unknown or changing; initTab then shows mLoading instead of the
     * pager until a server answer or an error clears it.
     */
    private boolean mShowLoading = false;
    /**
     * Last value passed to setUserVisibleHint; gates the flag comparison in updateDataAndView and
     * the visibility handed to newly created pages.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * Becomes true once refreshViewPager has rebuilt the pages; from then on each newly created
     * page that is visible starts with a refresh load.
     */
    private boolean mHasRefreshViewPage = false;
    private MYLoadingView mLoading;
    private MYSwitchTab mSwitchTab;
    private MYSwitchTabFour mSwitchTabFour;
    private CustomHeadView mCustomHeadView;
    private SwipeRefreshLayout mPullRefreshView;
    /** 登录服务 */
    private LoginService mLoginService;
    /** 广播收发 */
    private BroadcastReceiver mReceiver;
    /* 0已登录，1自动登录中，-1未登录，其他负值为引导状态 */
    private int mAccountType = ACCOUNT_TYPE_UNLOGIN;
    /**
     * Role id from the last checkLoginStatus call; a switch to a different non-empty role id
     * counts as an account change.
     */
    private String mCurrentRoleId;
    /**
     * Profile last delivered by a child page; null means unknown, and updateView then blanks the
     * header.
     */
    private UserView mUserInfo;
    /**
     * Request code for the account bind-info call that yields the shop flag.
     */
    private static final int REQUEST_HOME_FORMINFO = 10;
    /** 标题栏*/
    private MYTitleBar mTitleBar;
    /** 公共业务服务 用于显示公告*/
    private AnnouncementService mAnnouncementService;
    /* 引导页 */
    private WealthGuideView mGuideView;
    /** tab指示器*/
    private ViewGroup mIndicatorView;
    /** 卡号*/
    private String mCardNo;


    /**
     * Order matters: the shop flag is read before buildFragmentList so the dashboard is included,
     * and checkLoginStatus runs before the arguments are built so "isLogin" reflects the current
     * session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        mAnnouncementService = (AnnouncementService) ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
        // Three-state read: "true" adds the dashboard, "none" (never fetched for this account)
        // turns on the loading view, anything else means no dashboard.
        String showShopData = getCacheInfo("show_shop_data", "none");
        if ("true".equals(showShopData)) {
            mShowShopData = true;
        }

        if ("none".equals(showShopData)) {
            mShowLoading = true;
        }

        buildFragmentList();

        registerInfoChangeListener();
        checkLoginStatus();

        String eye = WealthUtil.getStorage(getContext(), "eye");
        if (TextUtils.isEmpty(eye) || !eye.equals("close")) {
            mHideSensitivity = false;
        } else {
            mHideSensitivity = true;
        }

        // One Bundle is shared by every child page and is set before any page is added to the
        // pager, because setArguments throws once a fragment is active.
        Bundle fargment_args = new Bundle();
        fargment_args.putBoolean("isLogin", isLogin());
        fargment_args.putBoolean("hideSensitivity", mHideSensitivity);
        for (WealthCustomFragment wealthCustomFragment : mFragmentList) {
            wealthCustomFragment.setArguments(fargment_args);
            wealthCustomFragment.setOnResultListener(this);
        }
    }

    /**
     * Creates fresh page instances: with the shop flag on the list is dashboard, asset, credit,
     * bill (4 pages), otherwise the last three (3 pages); callers must then apply arguments and
     * the result listener to the new instances.
     */
    private void buildFragmentList() {
        mFragmentList = new ArrayList<>();
        if (mShowShopData) {
            mFragmentList.add(new WealthDashboardFragment());
        }
        mFragmentList.add(new WealthAssetFragment());
        mFragmentList.add(new WealthCreditFragment());
        mFragmentList.add(new WealthBillFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the cached root is reused, onViewCreated runs again on the same views and
        // rebinds listeners and a new adapter each time.
        if (null == mConvertView) {
            mConvertView = inflater.inflate(R.layout.fragment_wealth_home, container, false);
        }
        return mConvertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar = (MYTitleBar) view.findViewById(R.id.title_bar);
        initTitleBar();
        mSwitchTab = (MYSwitchTab) view.findViewById(R.id.home_switch_tab_three);
        mSwitchTabFour = (MYSwitchTabFour) view.findViewById(R.id.home_switch_tab_four);
        mCustomHeadView = (CustomHeadView) view.findViewById(R.id.home_headview_user_info);
        mViewPager = (WealthViewPager) view.findViewById(R.id.home_viewpager);
        mGuideView = (WealthGuideView) view.findViewById(R.id.wealthhome_guideview);
        mLoading = (MYLoadingView) view.findViewById(R.id.wealth_home_loading);
        // 下拉刷新
        mPullRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.wealthhome_refresh_container);
        mPullRefreshView.setColorSchemeResources(R.color.color_main);
        // When not logged in the spinner is dismissed after 200 ms with no load; otherwise only
        // the visible page reloads, and the spinner stays until a page reports
        // ON_RESULT_ACTION_FINISH_REFRESHVIEW.
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("Wealth", "onFresh begin");
                showRefreshView(true);
                if (!isLogin()) {
                    mPullRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRefreshView(false);
                        }
                    }, 200);
                    Log.i("Wealth", "onFresh is Not Login");
                    return;
                }
                onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_REFRESH);
            }
        });
        mCustomHeadView = (CustomHeadView)view.findViewById(R.id.home_headview_user_info);
        mCustomHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("mine_personal_clk");
                goSettingBtn();
            }
        });
        // Each new adapter increments mFragmentIdCount, which changes every item id and so every
        // fragment tag FragmentPagerAdapter derives from it.
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mMyFragmentPagerAdapter);
        View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Keeps every page attached, so switching tabs never destroys a page and each keeps its
        // loaded data.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Tab highlight and mCurrentPage are updated before updateTitleBarButton and
                // onCurrentFragmentUpdateData, which both read mCurrentPage.
                WealthLog.d("****WealthHomeFragment onPageSelected, page=" + page);
                setTabSwitchPosition(page);
                mViewPager.requestLayout();
                mCurrentPage = page;
                updateTitleBarButton();
                onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_SUBVIEWTAB);
                // The tracking event is chosen by index, which shifts by one when the dashboard
                // leads: page 1 is the asset page with the dashboard and the credit page without
                // it.
                if (mShowShopData) {
                    if (mCurrentPage == 0) {
                        UserTrack.trackClick("page_datacenter");
                    }
                    if (mCurrentPage == 1) {
                        UserTrack.trackClick("mime_asset_clk");
                    }
                    if (mCurrentPage == 2) {
                        UserTrack.trackClick("mime_credit_clk");
                    }
                    if (mCurrentPage == 3) {
                        UserTrack.trackClick("mime_bill_clk");
                    }
                } else {
                    if (mCurrentPage == 0) {
                        UserTrack.trackClick("mime_asset_clk");
                    }
                    if (mCurrentPage == 1) {
                        UserTrack.trackClick("mime_credit_clk");
                    }
                    if (mCurrentPage == 2) {
                        UserTrack.trackClick("mime_bill_clk");
                    }
                }
            }
        });
        //viewpager切换选中当前fragment
        mViewPager.setCurrentItem(mCurrentPage);
        initTab();
        // 切换到当前tab
        setTabSwitchPosition(mCurrentPage);
        // After the min-height setup the content is shown and a forced shop-flag check is sent,
        // bypassing the 15-second throttle.
        setViewPagerMinHeight(view);
        mPullRefreshView.setVisibility(View.VISIBLE);
        // 启动时先校验壳数据
        checkShopData(true);
    }

    @Override
    protected String getPageName() {
        return "page_mine";
    }

    /**
     * While loading, the strip for the current flag is INVISIBLE so it is still measured and keeps
     * its space, which setViewPagerMinHeight needs as it waits for a non-zero tab height; the
     * other strip is GONE and the pager gives way to mLoading. Once loaded, the matching strip is
     * shown and its clicks move the pager, which fires onPageSelected.
     */
    private void initTab() {
        WealthLog.d("****WealthHomeFragment initTab, mShowLoading=" + mShowLoading);
        if (mShowLoading) {
            if (mShowShopData) {
                mSwitchTab.setVisibility(View.GONE);
                mSwitchTabFour.setVisibility(View.INVISIBLE);
            } else {
                mSwitchTab.setVisibility(View.INVISIBLE);
                mSwitchTabFour.setVisibility(View.GONE);
            }
            mLoading.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            if (mShowShopData) {
                mSwitchTab.setVisibility(View.GONE);
                mSwitchTabFour.setVisibility(View.VISIBLE);
                mSwitchTabFour.setTabSwitchListener(new MYSwitchTabFour.TabSwitchListener() {
                    @Override
                    public void onTabClick(int index, View view) {
                        WealthLog.d("****WealthHomeFragment tabSwitchListener, page=" + index);
                        mSwitchTab.selectTabAndAdjustLine(index);
                        mViewPager.setCurrentItem(index);
                    }
                });
            } else {
                mSwitchTab.setVisibility(View.VISIBLE);
                mSwitchTabFour.setVisibility(View.GONE);
                mSwitchTab.setTabSwitchListener(new MYSwitchTab.TabSwitchListener() {
                    @Override
                    public void onTabClick(int index, View view) {
                        WealthLog.d("****WealthHomeFragment tabSwitchListener, page=" + index);
                        mSwitchTab.selectTabAndAdjustLine(index);
                        mViewPager.setCurrentItem(index);
                    }
                });
            }
        }
    }

    /**
     * Forwards visibility to every page and, on becoming visible, sets mHasNeedUpdate for the next
     * onUserTab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mFragmentList != null && mFragmentList.size() > 0) {
            for (WealthCustomFragment wealthCustomFragment : mFragmentList) {
                wealthCustomFragment.onUserVisible(isVisibleToUser);
            }
        }

        if (isVisibleToUser) {
            WealthLog.d("****WealthHomeFragment is Visible");
            mHasNeedUpdate = true;
        } else {
            WealthLog.d("****WealthHomeFragment is Invisible");
        }
    }

    /**
     * 从其他页面返回首页
     */
    @Override
    public void onReturn() {
        // 修改状态栏背景色
        AppUtils.setWindowStatusBarColor(getActivity(), R.color.color_mybank_blue);
        // A logged-out state only redraws the guide; any other state reloads data, treating a
        // login or role switch as an account change.
        boolean hasChanged = checkLoginStatus();

        WealthLog.d("****WealthHomeFragment onReturn: " + hasChanged);
        if (isNotLogin()) {
            updateView();
        } else {
            updateDataAndView(hasChanged);
        }
    }

    /**
     * When visible and the cached flag differs from the one the pages were built with, the loading
     * view is shown and the method stops there. Example: pages built with the flag on and the
     * cache now "false": mShowShopData becomes false, the three-tab strip is laid out invisibly,
     * and on a later main-thread turn loading ends, refreshViewPager rebuilds three pages and a
     * throttled check follows. With nothing cached for this account, a forced server check decides
     * instead.
     */
    private void updateDataAndView(final boolean hasChanged) {
        // 判断首页的开关
        if (mIsVisibleToUser) {
            String cachedShowShopData = getCacheInfo("show_shop_data", "none");
            boolean showShopData = "true".equals(cachedShowShopData);
            if (mShowShopData != showShopData) {
                mShowLoading = true;
                mShowShopData = showShopData;
                updateView();
                initTab();
                if ("none".equals(cachedShowShopData)) {
                    // 重新从接口获取数据
                    checkShopData(true);
                } else {
                    if (getView() != null) {
                        // Posting runs the rebuild on a later main-thread turn, after the loading
                        // layout from initTab; without a view there is nothing to post to, so a
                        // forced server check is used instead.
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                mShowLoading = false;
                                initTab();
                                refreshViewPager();
                                checkShopData(false);
                            }
                        });
                    } else {
                        checkShopData(true);
                    }
                }
                return;
            }
        }

        // 校验壳数据
        checkShopData(false);
        // On an account switch every page gets onAccountChanged, the visible page reloads, and
        // updateData clears the cached profile so the asset page is asked to reload it.
        if (hasChanged) {
            // 账户切换
            notifyAllFragmentsAccountChanged();
            onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_ACCOUNTCHANGED);
            updateData(WealthCustomFragment.UPDATE_DATA_FROM_ACCOUNTCHANGED);
            updateView();
        } else {
            onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_USERTAB);
            updateData(WealthCustomFragment.UPDATE_DATA_FROM_USERTAB);
            updateView();
        }
    }

    /**
     * hasDataCenter is true when the first of at least two pages is the dashboard. If that already
     * agrees with mShowShopData, pages are only told of an account change and the visible one
     * reloads. Otherwise the list is rebuilt, the receiver re-registered, login and hide-amounts
     * state re-read, and a new adapter with new item ids replaces the old one.
     */
    private void refreshViewPager() {
        // 判断标签状态
        boolean hasDataCenter = false;
        if (mFragmentList != null && mFragmentList.size() > 1) {
            WealthCustomFragment fragment = mFragmentList.get(0);
            if (WealthDashboardFragment.class.getName().endsWith(fragment.getClass().getName())) {
                hasDataCenter = true;
            }
        }

        if (hasDataCenter && mShowShopData) {
            // 仅更新数据，刷新当前模块
            notifyAllFragmentsAccountChanged();
            onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_ACCOUNTCHANGED);
            return;
        }

        if (!hasDataCenter && !mShowShopData) {
            // 仅更新数据，刷新当前模块
            notifyAllFragmentsAccountChanged();
            onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_ACCOUNTCHANGED);
            return;
        }

        // Same steps as onCreate, needed again because the new page instances must get their
        // arguments and listener before the adapter adds them.
        buildFragmentList();
        mHasRefreshViewPage = true;
        registerInfoChangeListener();
        checkLoginStatus();

        String eye = WealthUtil.getStorage(getContext(), "eye");
        if (TextUtils.isEmpty(eye) || !eye.equals("close")) {
            mHideSensitivity = false;
        } else {
            mHideSensitivity = true;
        }

        Bundle fargment_args = new Bundle();
        fargment_args.putBoolean("isLogin", isLogin());
        fargment_args.putBoolean("hideSensitivity", mHideSensitivity);
        for (WealthCustomFragment wealthCustomFragment : mFragmentList) {
            wealthCustomFragment.setArguments(fargment_args);
            wealthCustomFragment.setOnResultListener(this);
        }

        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mMyFragmentPagerAdapter);

        // Indices mean different pages in the 3- and 4-page layouts, so the selection resets to
        // the first page.
        mCurrentPage = 0;
        setTabSwitchPosition(mCurrentPage);
        mViewPager.setCurrentItem(mCurrentPage);
        mViewPager.invalidate();
    }

    /**
     * 点击我的tab
     */
    @Override
    public void onUserTab() {
        // Re-checks login, pushes the login state to each page, then either redraws for the
        // logged-out state or reloads through updateDataAndView; a pending mHasNeedUpdate first
        // marks every page for update.
        UserTrack.trackClick("main_mine_clk");
        if (mShowShopData && mCurrentPage == 0) {
            UserTrack.trackClick("page_datacenter");
        }
        boolean hasChanged = checkLoginStatus();
        WealthLog.d("****WealthHomeFragment onUserTab:" + hasChanged);
        for (WealthCustomFragment wealthCustomFragment : mFragmentList) {
            wealthCustomFragment.onLoginStatus(isLogin());
        }
        if (isNotLogin()) {
            // 不需要获取数据
            if (isAutoLogin()) {
                onCurrentFragmentUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_USERTAB);
            }
            updateView();
        } else {
            if (mHasNeedUpdate) {
                for (WealthCustomFragment wealthCustomFragment : mFragmentList) {
                    wealthCustomFragment.setIsUpdate(true);
                }
                mHasNeedUpdate = false;
            }
            updateDataAndView(hasChanged);
        }
    }

    /**
     * Does nothing when mCurrentPage is not below the list size.
     */
    private void onCurrentFragmentUpdateData(int updateType) {
        WealthCustomFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onUpdateData(updateType);
        }
    }

    /**
     * 点击”？“帮助图标
     */
    private View.OnClickListener mQuestionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Nav.from(getContext()).toH5(getMobileHelpDomain());
        }
    };

    /**
     * Falls back to a built-in help address when the config value is empty or holds the text
     * "null".
     */
    private String getMobileHelpDomain() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String url = configService.getConfig("shop_data_help_url");
        if (StringUtils.isEmpty(url) || "null".equals(url)) {
            return "https://mobilehelp.example/hall/router.htm?request=CATEGORY&params=1892";
        }
        return url;
    }

    /**
     * 点击titlebar右上角的按钮
     */
    private View.OnClickListener mEyeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while the button is hidden, as on the bill page or when logged
            // out.
            if (mTitleBar.getGenericButton().getVisibility() != View.VISIBLE) {
                return;
            }

            // The choice is stored under "eye" so onCreate and refreshViewPager restore it: ""
            // means shown, "close" means hidden; every page is then told the new state.
            if (mHideSensitivity) {
                mHideSensitivity = false;
                mTitleBar.setGenericButtonIconResource(R.drawable.wealth_openeye);
                WealthUtil.setStorage(getContext(), "eye", "");
            } else {
                UserTrack.trackClick("mine_hide_clk");
                mHideSensitivity = true;
                mTitleBar.setGenericButtonIconResource(R.drawable.wealth_closeeye);
                WealthUtil.setStorage(getContext(), "eye", "close");
            }

            for (WealthCustomFragment wealthCustomFragment : mFragmentList) {
                wealthCustomFragment.onHideSensitivity(mHideSensitivity);
            }
        }
    };

    //记录mViewPager高度的变量，默认为负数
    private int mViewPagerMinHeight = -1;

    /**
     * On API levels above 16 the bar gets white text on the blue background. The announcement
     * check keys on the scheme, so setScheme must run before it.
     */
    private void initTitleBar() {
        mTitleBar.setTitleText(getResources().getString(R.string.wealth_tab_name));
        mTitleBar.setScheme("mybank://wealth/index");
        mTitleBar.setShowBackButton(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.getTitleTextView().setTextColor(Color.WHITE);
            mTitleBar.getGenericButton().setTextColor(Color.WHITE);
            mTitleBar.setBackGroundColor(getResources().getColor(R.color.color_mybank_blue));
        }

        // 检查公告
        if (mTitleBar != null && mAnnouncementService != null) {
            mAnnouncementService.checkAndShowAnnouncement(mTitleBar.getScheme(), mTitleBar);
        }
        mTitleBar.setShowButtonLine(false);
    }

    /**
     * 初始化 tab 指示器
     */
    @Override
    public View getIndicator(ViewGroup parent) {
        // Each call inflates a new indicator and keeps only the latest one in mIndicatorView.
        mIndicatorView = null;
        mIndicatorView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.wealth_fragment_indicator,
                parent, false);
        TextView descriptionText = (TextView) mIndicatorView.findViewById(R.id.tab_description);
        descriptionText.setText(mContext.getText(R.string.wealth_tab_name));
        return mIndicatorView;
    }

    /**
     * 点击设置图标,具体跳转此处编辑
     */
    protected void goSettingBtn() {
        Nav.from(getContext()).toUri("mybank://setting/userInfoProfile");
    }

    /**
     * 设置viewPager的最小高度
     *
     * @param rootview 根视图
     */
    private void setViewPagerMinHeight(final View rootview) {
        // The first call measures after layout: min height = root height minus tab strip, header
        // and title bar heights, e.g. 1800 - 120 - 300 - 140 = 1240. The listener keeps firing
        // until both the result and the tab height are positive, then stores the value so later
        // calls apply it at once.
        if (mViewPagerMinHeight != -1) {
            //从别的界面跳回来的时候，根据记录的变量高度来设置mViewPager的最小高度。
            mViewPager.setMinHeight(mViewPagerMinHeight);
            return;
        }
        // Measures whichever strip initTab shows for the current flag.
        View view = mShowShopData ? mSwitchTabFour : mSwitchTab;
        final View switchTab = view;
        final ViewTreeObserver vto = rootview.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //计算mViewPager的高度
                int height = rootview.getHeight() - switchTab.getHeight()
                        - mCustomHeadView.getHeight() - mTitleBar.getHeight();
                if (height > 0 && switchTab.getHeight() > 0) {
                    mViewPagerMinHeight = height;
                    int currentVersion = android.os.Build.VERSION.SDK_INT;
                    //设置了高度之后可以把updateListener删除掉了。
                    mViewPager.setMinHeight(height);
                    // removeGlobalOnLayoutListener is the name available below API 16.
                    if (currentVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        vto.removeGlobalOnLayoutListener(this);
                    } else {
                        vto.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Clears the cached profile before notifying, so the next updateData and updateView treat it
     * as unknown.
     */
    private void notifyAllFragmentsAccountChanged() {
        mUserInfo = null;
        if (mFragmentList == null) {
            return;
        }

        for (WealthCustomFragment fragment : mFragmentList) {
            fragment.onAccountChanged(isLogin(), mCurrentRoleId);
        }
    }

    /**
     * Returns null when mCurrentPage is not below the list size; callers skip their work then.
     */
    private WealthCustomFragment getCurrentFragment() {
        WealthCustomFragment currentFragment = null;
        if (mFragmentList != null && mFragmentList.size() > mCurrentPage) {
            currentFragment = mFragmentList.get(mCurrentPage);
        }
        return currentFragment;
    }

    /**
     * Same bound check as getCurrentFragment, for any index.
     */
    private WealthCustomFragment getFragment(int index) {
        WealthCustomFragment fragment = null;
        if (mFragmentList != null && mFragmentList.size() > index) {
            fragment = mFragmentList.get(index);
        }

        return fragment;
    }

    private int getFragmentCount() {
        return mFragmentList.size();
    }

    /**
     * Colours the selected tab label and resets the others; the loop stops at the first index the
     * strip has no label for.
     */
    private void setTabSwitchPosition(int position) {
        if (mShowShopData) {
            mSwitchTabFour.selectTabAndAdjustLine(position);
            for (int i = 0; i < mFragmentList.size(); i++) {
                TextView tab = mSwitchTabFour.getTabTextView(i);
                if (tab == null) {
                    return;
                }
                if (i == position) {
                    tab.setTextColor(getActivity().getResources().getColor(R.color.wealth_base_color));
                } else {
                    tab.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
                }
            }
        } else {
            mSwitchTab.selectTabAndAdjustLine(position);
            for (int i = 0; i < mFragmentList.size(); i++) {
                TextView tab = mSwitchTab.getTabTextView(i);
                if (tab == null) {
                    return;
                }
                if (i == position) {
                    tab.setTextColor(getActivity().getResources().getColor(R.color.wealth_base_color));
                } else {
                    tab.setTextColor(getActivity().getResources().getColor(R.color.black_000000));
                }
            }
        }
    }

    /**
     * 页面数据刷新要求操作
     */
    @Override
    public void onResultAction(int requestCode, Object result) {
        // The type of result depends on the code: a String card number or page class name, a
        // UserView, or a Boolean for the progress bar.
        WealthLog.d("****WealthHomeFragment onResultAction, action=" + requestCode);
        switch(requestCode) {
            case ON_RESULT_ACTION_OPEN_REFRESHVIEW:
                showRefreshView(true);
                break;
            case ON_RESULT_ACTION_FINISH_REFRESHVIEW:
                showRefreshView(false);
                break;
            case ON_RESULT_ACTION_SET_CARDNO: {
                String cardNo = (String) result;
                // Only a changed card number redraws the view.
                if (mCardNo == null || !mCardNo.equals(cardNo)) {
                    mCardNo = cardNo;
                    updateView();
                }
                break;
            }
            case ON_RESULT_ACTION_UPDATE_USERVIEW:
                mUserInfo = (UserView) result;
                updateView();
                break;
            case ON_RESULT_ACTION_SHOW_PROGRESSBAR: {
                boolean showProgress = (Boolean) result;
                if (showProgress) {
                    mTitleBar.startProgressBar();
                } else {
                    mTitleBar.stopProgressBar();
                }
                break;
            }
            case ON_RESULT_ACTION_FRAGMENT_CREATED: {
                String currentPageName = (String) result;
                // A page reports its class name when created; the matching page gets the current
                // visibility and, once the pages have been rebuilt, starts its first load as a
                // refresh.
                if (currentPageName != null && mFragmentList != null && mFragmentList.size() > 0) {
                    for (WealthCustomFragment fragment : mFragmentList) {
                        if (currentPageName.endsWith(fragment.getClass().getName())) {
                            fragment.onUserVisible(mIsVisibleToUser);
                            if (mIsVisibleToUser) {
                                if (mHasRefreshViewPage) {
                                    fragment.onUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_REFRESH);
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Showing only records the flag, since the pull gesture already shows the spinner; only hiding
     * touches the layout.
     */
    private void showRefreshView(boolean show) {
        mOpenRefreshView = show;
        if (!show) {
            //结束刷新
            mPullRefreshView.setRefreshing(false);
        }
    }

    /**
     * 设置Titlebar右边的眼睛图标
     */
    private void setTitlebarRightButton() {
        // Picks the closed or open eye icon, using the black variants on API 16 and below, where
        // initTitleBar does not recolour the bar. Errors loading the drawable go to the monitor
        // logger instead of being thrown.
        try {
            Drawable drawable;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (mHideSensitivity) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.wealth_closeeye);
                    mTitleBar.setGenericButtonIcon(drawable);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.wealth_openeye);
                    mTitleBar.setGenericButtonIcon(drawable);
                }
            } else {
                if (mHideSensitivity) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.wealth_closeeye_black);
                    mTitleBar.setGenericButtonIcon(drawable);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.wealth_openeye_black);
                    mTitleBar.setGenericButtonIcon(drawable);
                }
            }
        } catch (Exception e){
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
        }
    }

    /**
     * 更新titlebar按钮状态
     */
    private void updateTitleBarButton() {
        // With the dashboard, index 0 gets the help icon and listener while other pages get the
        // eye toggle. The bill page (index 3 with the dashboard, 2 without) always hides the
        // button; elsewhere it shows only for a normal or auto-login account.
        if (mShowShopData) {
            //启用店铺数据
            if (mCurrentPage == 0) {
                //展示数据中心的问号图标和点击监听
                try {
                    mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_question);
                } catch (Exception e){
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                }
                mTitleBar.setGenericButtonListener(mQuestionOnClickListener);
            } else {
                //显示隐藏敏感数据按钮和点击监听
                setTitlebarRightButton();
                mTitleBar.setGenericButtonListener(mEyeOnClickListener);
            }

            if (mCurrentPage == 3) {
                mTitleBar.setGenericButtonVisiable(false);
            } else if (mAccountType == ACCOUNT_TYPE_NORMAL || mAccountType == ACCOUNT_TYPE_AUTOLOGIN) {
                mTitleBar.setGenericButtonVisiable(true);
            } else {
                mTitleBar.setGenericButtonVisiable(false);
            }
        } else {
            setTitlebarRightButton();
            mTitleBar.getGenericButton().setOnClickListener(mEyeOnClickListener);
            if (mCurrentPage == 2) {
                mTitleBar.setGenericButtonVisiable(false);
            } else if (mAccountType == ACCOUNT_TYPE_NORMAL || mAccountType == ACCOUNT_TYPE_AUTOLOGIN) {
                mTitleBar.setGenericButtonVisiable(true);
            } else {
                mTitleBar.setGenericButtonVisiable(false);
            }
        }
    }

    /**
     * 更新用户数据
     *
     */
    private void updateData(int type) {
        // Refresh, user-tab and any other type request a server load, sub-tab switches do not, and
        // account changes also drop the cached profile. No load is requested unless logged in,
        // e.g. UPDATE_DATA_FROM_USERTAB during auto-login goes from true to false.
        boolean refreshRequest = false;
        if (type == WealthCustomFragment.UPDATE_DATA_FROM_REFRESH
                || type == WealthCustomFragment.UPDATE_DATA_FROM_USERTAB) {
            refreshRequest = true;
        } else if (type == WealthCustomFragment.UPDATE_DATA_FROM_SUBVIEWTAB) {
            refreshRequest = false;
        } else {
            if (type == WealthCustomFragment.UPDATE_DATA_FROM_ACCOUNTCHANGED) {
                mUserInfo = null;
            }
            refreshRequest = true;
        }

        if (refreshRequest && !isLogin()) {
            refreshRequest = false;
        }

        // When the profile is missing or a user-info broadcast arrived while another page is in
        // front, the asset page is told to refresh; when the asset page is itself in front, the
        // caller's onCurrentFragmentUpdateData has already reached it.
        if (mUserInfo == null && (mCurrentPage != getWealthAssetIndex())) {
            WealthLog.d("****WealthHomeFragment updateData, null due to update userView");
            if (getFragmentCount() > 0) {
                WealthCustomFragment fragment = getFragment(getWealthAssetIndex());
                if (fragment != null) {
                    fragment.onUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_REFRESH);
                }
            }
        } else if (mHasUserInfoChanged && mCurrentPage != getWealthAssetIndex()) {
            WealthLog.d("****WealthHomeFragment updateData, info changed due to update userView");
            if (getFragmentCount() > 0) {
                WealthCustomFragment fragment = getFragment(getWealthAssetIndex());
                if (fragment != null) {
                    fragment.onUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_REFRESH);
                }
            }
        }

        // The broadcast flag is consumed on every call, whether or not it caused a reload.
        mHasUserInfoChanged = false;

        if (mUserInfo == null) {
            loadDataFromCache();
        }

        if (refreshRequest) {
            loadDataFromServer();
        }
    }

    private void loadDataFromCache() {
        WealthLog.d("****WealthHomeFragment loadDataFromCache begin");
    }

    private void loadDataFromServer() {
        WealthLog.d("****WealthHomeFragment loadDataFromServer begin");
    }

    /**
     * Index of the asset page: 1 behind the dashboard, else 0.
     */
    private int getWealthAssetIndex() {
        return mShowShopData ? 1 : 0;
    }

    /**
     * Time of the last shop-flag request in milliseconds, 0 before the first one.
     */
    protected long mLastUpdateTime;

    /**
     * 校验是否启动壳数据
     *
     * @param forceCheck
     */
    private void checkShopData(boolean forceCheck) {
        // Skipped when logged out (auto-login still proceeds). A non-forced call within 15 s of
        // the last request is dropped, e.g. last at 100000 ms and now 110000 ms gives 10000 <
        // 15000. A forced call always goes out and restarts the window; its answer comes back
        // under REQUEST_HOME_FORMINFO.
        if (isNotLogin()) {
            return;
        }
        // 15秒内不重复更新壳数据
        if (!forceCheck && mLastUpdateTime > 0) {
            if (System.currentTimeMillis() - mLastUpdateTime < 15 * 1000L) {
                WealthLog.d("****WealthHomeFragment checkShopData no update");
                return;
            }
        }

        mLastUpdateTime = System.currentTimeMillis();
        WealthLog.d("****WealthHomeFragment checkShopData begin");

        AccBindInfoRequest request = new AccBindInfoRequest();
        requestData(REQUEST_HOME_FORMINFO, AlipayBindFacade.class, "getAlipayAccsBindInfo", request);
    }

    /**
     * Called on request failure: if loading is shown, tabs and pages are built from whatever
     * mShowShopData holds, so the screen does not stay on the spinner.
     */
    private void closeShopLoading() {
        if (mShowLoading) {
            mShowLoading = false;
            initTab();
            refreshViewPager();
        }
    }

    /**
     *更新隐藏块等处理
     */
    private void updateView() {
        // Hides the content behind a guide variant chosen by mAccountType, with both upgrade
        // states sharing variant 2. Every other state, normal and auto-login included, shows the
        // content and fills the header from mUserInfo.
        WealthLog.d("****WealthHomeFragment updateView, type:" + mAccountType);
        updateTitleBarButton();
        switch (mAccountType) {
            case ACCOUNT_TYPE_VERIFYING:
                mPullRefreshView.setVisibility(View.GONE);
                mGuideView.showGuide(4);
                break;
            case ACCOUNT_TYPE_VERIFYFAILED:
                mPullRefreshView.setVisibility(View.GONE);
                mGuideView.showGuide(3);
                break;
            case ACCOUNT_TYPE_UPDATE34:
                mPullRefreshView.setVisibility(View.GONE);
                mGuideView.showGuide(2);
                break;
            case ACCOUNT_TYPE_UPDATE24:
                mPullRefreshView.setVisibility(View.GONE);
                mGuideView.showGuide(2);
                break;
            case ACCOUNT_TYPE_UNLOGIN:
                //未登录
                mPullRefreshView.setVisibility(View.GONE);
                mGuideView.showGuide(1);
                break;
            default:
                //已经登录
                mPullRefreshView.setVisibility(View.VISIBLE);
                mGuideView.hideGuide();
                if(null != mCustomHeadView) {
                    if(null != mUserInfo) {
                        mCustomHeadView.setLeftText(mUserInfo.certName);
                        if(!TextUtils.isEmpty(mUserInfo.cardNo)) {
                            WealthLog.w("****WealthHomeFragment showCard");
                            mCustomHeadView.setLeftText2(mUserInfo.cardNo);
                            // Keeps mCardNo in step, so a later ON_RESULT_ACTION_SET_CARDNO with
                            // the same number does not redraw.
                            mCardNo = mUserInfo.cardNo;
                        } else {
                            WealthLog.w("****WealthHomeFragment not showCard");
                            mCustomHeadView.setLeftText2("");
                        }

                        WealthLog.w("****WealthHomeFragment certName:" + mUserInfo.certName);

                        if(!TextUtils.isEmpty(mUserInfo.headImg)) {
                            mCustomHeadView.setHeadImage(mUserInfo.headImg);
                        } else {
                            mCustomHeadView.setHeadImage(R.drawable.head_default_large);
                        }
                    } else {
                        // With no profile yet, the header is reset to empty text and the default
                        // avatar.
                        WealthLog.w("****WealthHomeFragment  updateView noting to show");
                        mCustomHeadView.setLeftText2("");
                        mCustomHeadView.setLeftText("");
                        mCustomHeadView.setHeadImage(R.drawable.head_default_large);
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestBegin(int requestCode) {
        // Every request shows the title-bar progress bar until onRequestEnd.
        mTitleBar.startProgressBar();
    }

    @Override
    public void onRequestEnd(int requestCode) {
        mTitleBar.stopProgressBar();
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        WealthLog.d("****WealthHomeFragment onDataSuccess, requestCode:" + requestCode);
        switch(requestCode) {
            case REQUEST_HOME_FORMINFO: {
                // A null result, a missing shop view or a false status all count as "false". The
                // value is written to the per-account cache and read back. The pages are rebuilt
                // if the flag changed or the loading view is still up.
                AccBindInfoResult bindInfoResult = (AccBindInfoResult) result;
                boolean showShop = (bindInfoResult != null && bindInfoResult.tbShopInfoView != null
                        && bindInfoResult.tbShopInfoView.status);
                setCacheInfo("show_shop_data", showShop ? "true" : "false");
                String showShopData = getCacheInfo("show_shop_data", "false");
                boolean showShopDataValue = "true".equals(showShopData);
                if (mShowShopData != showShopDataValue || mShowLoading) {
                    WealthLog.d("****WealthHomeFragment onDataSuccess, change viewpage");
                    mShowShopData = showShopDataValue;
                    mShowLoading = false;
                    initTab();
                    refreshViewPager();
                }
            }
            break;
        }
    }

    /**
     * 结果通知
     */
    @Override
    public void onDataArrival(int requestCode, Object result) {
        super.onDataArrival(requestCode, result);
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        // A failure leaves the cached flag as it was and only ends the loading view.
        super.onDataError(requestCode, result);
        closeShopLoading();
    }

    @Override
    public void onRpcException(int requestCode, RpcException exception) {
        super.onRpcException(requestCode, exception);
        closeShopLoading();
    }

    /**
     * Sets mAccountType from the login service: a session id means normal, else a running
     * auto-login, else logged out. Returns true on becoming normal from another state, on leaving
     * normal, or on a switch between two non-empty role ids. Example: the first call after login,
     * with the state still logged out, returns true; a second call with the same role returns
     * false; auto-login after logged out returns false. Without a login service nothing changes
     * and it returns false.
     */
    private boolean checkLoginStatus() {
        boolean isChanged = true;
        if (mLoginService == null) {
            return false;
        }

        AccountInfo accountInfo = mLoginService.getAccountInfo();
        // 1、已经登录
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getSessionId())) {
            isChanged = mAccountType != ACCOUNT_TYPE_NORMAL;
            mAccountType = ACCOUNT_TYPE_NORMAL;
            WealthLog.d("****WealthHomeFragment checkLoginStatus, is login");
        } else if (mLoginService.isAutoLoginIngOnStart()) {
            // 2、自动登录
            WealthLog.d("****WealthHomeFragment checkLoginStatus, auto login");
            isChanged = mAccountType == ACCOUNT_TYPE_NORMAL;
            mAccountType = ACCOUNT_TYPE_AUTOLOGIN;
        } else {
            // 3、未登录
            WealthLog.d("****WealthHomeFragment checkLoginStatus, not login");
            isChanged = mAccountType == ACCOUNT_TYPE_NORMAL;
            mAccountType = ACCOUNT_TYPE_UNLOGIN;
        }

        String account = "";
        if (accountInfo != null) {
            account = accountInfo.getRoleId();
            WealthLog.d("****WealthHomeFragment checkLoginStatus, accout:" + account);
        }

        // A null previous role id or an empty new one never forces a change, so the first login is
        // judged only by the state transition.
        if (!(mCurrentRoleId == null || TextUtils.isEmpty(account) || mCurrentRoleId.equals(account))) {
            isChanged = true;
        }
        mCurrentRoleId = account;
        return isChanged;
    }

    private boolean isNotLogin() {
        return mAccountType == ACCOUNT_TYPE_UNLOGIN;
    }

    private boolean isLogin() {
        return mAccountType == ACCOUNT_TYPE_NORMAL;
    }

    private boolean isAutoLogin() {
        return mAccountType == ACCOUNT_TYPE_AUTOLOGIN;
    }

    private void registerInfoChangeListener() {
        // 重复注册前先注销旧的接收器
        if (mReceiver != null) {
            // Called from onCreate and refreshViewPager; the old receiver is dropped first so each
            // broadcast is handled once.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
        mReceiver = new InfoChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.login.ACTION_ACCOUNT_CHANGED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the latest receiver; earlier ones were removed when they were replaced.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * 广播接收
     */
    private class InfoChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Account broadcast: login is re-checked and pages are notified only when the state or
            // role changed. User-info broadcast: sets a flag read by the next updateData. Lock or
            // ID-card status broadcast: every page reloads.
            if (intent.getAction().equals("com.norriria.login.ACTION_ACCOUNT_CHANGED")) {
                boolean isChanged = checkLoginStatus();
                if (isChanged) {
                    WealthLog.d("****WealthHomeFragment reveiver acccout changed:" + mCurrentRoleId);
                    notifyAllFragmentsAccountChanged();
                } else {
                    WealthLog.d("****WealthHomeFragment reveiver acccout not changed:" + mCurrentRoleId);
                }
            }
            if(intent.getAction().equals("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED")) {
                mHasUserInfoChanged = true;
            }
            if (intent.getAction().equals("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED")
                    || intent.getAction().equals("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED")) {
                if (mFragmentList == null) {
                    return;
                }
                for (WealthCustomFragment fragment : mFragmentList) {
                    fragment.onUpdateData(WealthCustomFragment.UPDATE_DATA_FROM_LOCKSTAUSCHANGED);
                }
            }
        }
    }

    /**
     * Wraps paintTextColor with a colour from resources.
     */
    private SpannableString getBlueText(String txt) {
        int color = getResources().getColor(R.color.blue_18d6d6);
        return paintTextColor(color, txt);
    }

    /**
     * Colours the whole string with one span from index 0 to its length.
     */
    public static SpannableString paintTextColor(int color, String content) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String getCacheInfo(String parName) {
        return getCacheInfo(parName, "");
    }

    /**
     * Values live per account in the "wealth" preferences under role id + name, e.g. role "123"
     * gives key "123show_shop_data"; with no account or role id the prefix is "none". Without a
     * login service the default is returned.
     */
    private String getCacheInfo(String parName, String defaultValue) {
        if (mLoginService == null) {
            return defaultValue;
        }

        AccountInfo accountInfo = mLoginService.getAccountInfo();
        String accountId = "none";
        if (accountInfo != null) {
            accountId = accountInfo.getRoleId();
            if (accountId == null) {
                accountId = "none";
            }
        }
        return SharePreferenceUtils.getDataFromSharePreference(getContext(), "wealth",
                accountId + parName, defaultValue);
    }

    private void setCacheInfo(String parName, String value) {
        // Uses the same key scheme as getCacheInfo, so a value written here is read back for the
        // same account.
        AccountInfo accountInfo = mLoginService.getAccountInfo();
        String accountId = "none";
        if (accountInfo != null) {
            accountId = accountInfo.getRoleId();
            if (accountId == null) {
                accountId = "none";
            }
        }
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "wealth",
                accountId + parName, value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so key events are not consumed here.
        return false;
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Each construction bumps mFragmentIdCount, starting a new id range for this adapter.
         */
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentIdCount++;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from mFragmentList, so pages built by
            // buildFragmentList are the ones shown.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        @Override
        public long getItemId(int position) {
            // Item ids are unique per adapter: with the second adapter, position 2 gives 2 * 1000
            // + 2 = 2002. FragmentPagerAdapter therefore looks up new fragment tags instead of
            // reattaching old pages under the same ids.
            return mFragmentIdCount * 1000 + position;
        }
    }

    @Override
    public void onRefresh() {
    }
}
