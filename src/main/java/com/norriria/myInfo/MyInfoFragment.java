/*
 * Builds a tab page of account info from section data the server sends: a title bar, a
 * pull-to-refresh list and a tab indicator with a red dot. queryData allows at most one request
 * per 3 seconds and sends it through the base class's requestDataWithCache. The result comes back
 * in onDataSuccess, which turns it into JSON, compares that with the last cached JSON and, only
 * when it differs, has updateUI rebuild mViewModels from the header and sections through
 * MyModuleParser. MyInfoAdapter draws mViewModels, and each row's layout is found by its model
 * class, which initServices registers. Badge callbacks set the new-message flag and the red dot,
 * and local login broadcasts either reload the page or empty it.
 */
package com.norriria.myInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.customer.setting.databinding.FragmentMyinfoTitlebarBinding;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.mvvm.ModuleInflater;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.ui.CustomLayoutManager;
import com.norriria.binding.MyModuleParser;
import com.norriria.facade.MyInfoBiz;
import com.norriria.facade.MyInfoRequest;
import com.norriria.facade.MyInfoResult;
import com.norriria.vm.MyInfoEmptyItem;
import com.norriria.vm.MyInfoFooter;
import com.norriria.vm.MyInfoHeader;
import com.norriria.vm.MyInfoLogout;
import com.norriria.vm.MyInfoTableItem;
import com.norriria.vm.MyInfoTitleBar;
import com.norriria.vm.MyInfoToolBar;
import com.norriria.vm.MyInfoToolBarItem;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tab page hosted by the launcher base class, which calls initData, onReturn, onUserTab and
 * onLeaveTab and delivers request results to onDataSuccess and onRequestEnd.
 */
public class MyInfoFragment extends AbsLauncherFragment {
    /**
     * Shared logger for the fragment and its inner adapter.
     */
    public static final Logger LOG = LoggerFactory.getInstance("MyInfoPageFragment");
    /**
     * Fallback page parsed into MyInfoResult when the query succeeds but returns a null result. It
     * has a header, a list of sections and a footer, and each section gives a style, a name, its
     * own sectionData and nested subSections.
     */
    private static final String DEFAULT_DATA = "{\n" +
            "\"footer\": {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@106\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"footer\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"2015 finapp.example. All right reserved\",\n" +
            "\"title\": \"示例金融 2.1.1.11130003\",\n" +
            "\"backgroundImage\": {\n" +
            "\"height\": \"8\",\n" +
            "\"name\": \"有限公司\",\n" +
            "\"width\": \"8\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/yHDtxbaKFoigPGXfzkfE.png\"\n" +
            "}\n" +
            "}\n" +
            "},\n" +
            "\"sections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@109\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_data_menu_item\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"bgColor\": \"#00C2C2\",\n" +
            "\"items\": [{\n" +
            "\"bgColor\": \"#00C2C2\",\n" +
            "\"title\": \"服务大厅\",\n" +
            "\"__key\": 1,\n" +
            "\"action\": \"mybank://servicehall/index?notShowTabSwitch=TRUE\",\n" +
            "\"image\": {\n" +
            "\"height\": \"23\",\n" +
            "\"name\": \"服务大厅\",\n" +
            "\"width\": \"23\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/RdIkuHInUqTQvqjbrKhh.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#FFFFFF\"\n" +
            "}, {\n" +
            "\"bgColor\": \"#00C2C2\",\n" +
            "\"title\": \"账户·银行卡\",\n" +
            "\"__key\": 2,\n" +
            "\"action\": \"mybank://account/bindingCardList\",\n" +
            "\"image\": {\n" +
            "\"height\": \"27\",\n" +
            "\"name\": \"账户·银行卡\",\n" +
            "\"width\": \"27\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/VFIyxuinHkxfbZfeajHJ.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#ffffff\"\n" +
            "}, {\n" +
            "\"bgColor\": \"#00C2C2\",\n" +
            "\"title\": \"交易记录\",\n" +
            "\"__key\": \"tpi5pab3cn\",\n" +
            "\"action\": \"mybank://bill/index?needLogin=true&utseed=bill\",\n" +
            "\"image\": {\n" +
            "\"height\": \"24\",\n" +
            "\"name\": \"交易记录\",\n" +
            "\"width\": \"24\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/dRrmYywDiMxouOnSbpnN.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#FFFFFF\"\n" +
            "}]\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@104\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_section_header\",\n" +
            "\"subSections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1002\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_section_item\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"\",\n" +
            "\"title\": \"纸条\",\n" +
            "\"action\": \"mybank://h5app/offline?appId=20000213\"\n" +
            "}\n" +
            "}],\n" +
            "\"sectionData\": {\n" +
            "\"title\": \"group\",\n" +
            "\"subSectionCount\": 0,\n" +
            "\"tipsColor\": \"#000000\"\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@104\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_section_header\",\n" +
            "\"subSections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1002\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_group2_account\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"\",\n" +
            "\"title\": \"账户与安全\",\n" +
            "\"lineColor\": \"#d9d9d9\",\n" +
            "\"hasLine\": true,\n" +
            "\"action\": \"mybank://setting/securityManager\"\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1002\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_group2_danger\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"\",\n" +
            "\"title\": \"风险测评\",\n" +
            "\"action\": \"mybank://h5app/offline?appId=20000213\"\n" +
            "}\n" +
            "}],\n" +
            "\"sectionData\": {\n" +
            "\"title\": \"group\",\n" +
            "\"subSectionCount\": 0,\n" +
            "\"tipsColor\": \"#000000\"\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@104\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_section_header\",\n" +
            "\"subSections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1002\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"\",\n" +
            "\"title\": \"意见反馈\",\n" +
            "\"action\": \"https://render.finapp.example/p/s/closing-account/www/feedback.html\"\n" +
            "}\n" +
            "}],\n" +
            "\"sectionData\": {\n" +
            "\"title\": \"group\",\n" +
            "\"subSectionCount\": 0,\n" +
            "\"tipsColor\": \"#000000\"\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@104\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_section_header\",\n" +
            "\"subSections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1002\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_setting_abount\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"\",\n" +
            "\"title\": \"关于\",\n" +
            "\"lineColor\": \"\",\n" +
            "\"action\": \"mybank://setting/about\",\n" +
            "\"hasLine\": false\n" +
            "}\n" +
            "}],\n" +
            "},{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@104\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"me_section_header\",\n" +
            "\"subSections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1006\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"title\": \"安全退出\",\n" +
            "\"action\": \"mybank://setting/logout\",\n" +
            "\"titleColor\": \"#383838\"\n" +
            "}\n" +
            "}],\n" +
            "\"sectionData\": {\n" +
            "\"title\": \"group\",\n" +
            "\"subSectionCount\": 0,\n" +
            "\"tipsColor\": \"#000000\"\n" +
            "}\n" +
            "}],\n" +
            "\"header\": {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@105\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"header\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"bgColor\": \"#00C2C2\",\n" +
            "\"cardNo\": \"\",\n" +
            "\"icon\": {\n" +
            "\"height\": 50,\n" +
            "\"width\": 50,\n" +
            "\"name\": \"头像\"\n" +
            "},\n" +
            "\"title\": \"\",\n" +
            "}\n" +
            "}\n" +
            "}";
    /**
     * Badge channel id; the same callback is registered for this id and REGISTER_ID_SERVICE, so
     * either channel can toggle the red dot.
     */
    private final static String REGISTER_ID_MESSAGE = "mybkmsg";
    private final static String REGISTER_ID_SERVICE = "mybankfccsmsg";
    /**
     * Request code that marks the info query; onDataSuccess rebuilds the list only for results
     * carrying this code.
     */
    private final static int REQUEST_CODE_INDEX_QUERY = 22;
    private RecyclerView mRecyclerView;
    private BadgeService mBadgeService;
    private BadgeService.BadgeCallback mBadgeCallback;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private LinearLayout mTitleBar;
    /**
     * Title bar view model that outlives view recreation; initView binds it, and updateUI and the
     * badge callback change its observable fields.
     */
    private MyInfoTitleBar mTitleBarData = new MyInfoTitleBar();
    private MyInfoBroadcastReceiver mReceiver;
    /**
     * Inflated once and reused, so a later onCreateView returns the same view; the badge callback
     * also uses null here to know the view is gone.
     */
    private View mContentView = null;
    /**
     * JSON of the last result received, used to skip a rebuild when the server sends identical
     * data; reset on logout.
     */
    private String mCacheData;
    private MyInfoAdapter mAdapter;
    /**
     * Flat list of rows the adapter reads directly, with the header rows first, then each
     * section's rows and spacers.
     */
    private List<ViewModel> mViewModels = new ArrayList<ViewModel>();
    /**
     * Theme color for the title bar, status bar and refresh spinner; it starts white and is
     * replaced only by a valid hex color from the header.
     */
    private String bgColor = "#FFFFFF";
    /**
     * Set by getIndicator; stays null until the launcher asks for the indicator, and the badge
     * callback checks for that.
     */
    private View mTabRedDot;
    /**
     * Starts at 0, so the first queryData call always passes the 3 second check.
     */
    private long mLastQueryTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page-view tracking under a fixed page code.
        SpmTracker.onPageCreate(this.getContext(), "a445.b5007");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and its container
        // attaches it.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_myinfo, container, false);
        }
        UserTrack.openPage("page_myInfo");
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it sets mTitleBar and mSwipeRefreshWidget, which the badge
        // callback and queryData use.
        initView();
        initServices();
    }

    private void registerAccountChangeListener () {
        // onViewCreated can run more than once for this fragment, so an existing receiver is kept
        // instead of being registered twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new MyInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        filter.addAction("com.norriria.login.ACTION_LOGIN_OUT");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void initView() {
        mTitleBar = (LinearLayout) mContentView.findViewById(R.id.myinfo_title_bar_wrap);
        // Clearing first keeps a repeated initView from stacking a second title bar in the
        // wrapper.
        mTitleBar.removeAllViews();
        // Inflated straight into the wrapper (attachToRoot true) and bound to the shared
        // mTitleBarData below.
        FragmentMyinfoTitlebarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_myinfo_titlebar, mTitleBar, true);
        mTitleBarData.bgColor.set(bgColor);
        // Keeps the status bar the same color as the title bar.
        AppUtils.setWindowStatusBarIntColor(getActivity(),Color.parseColor(bgColor));
        binding.setTitleBar(mTitleBarData);

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        // When the view is recreated while rows already exist, the list gets an adapter at once;
        // on a first start it stays empty until updateUI runs.
        if (mViewModels.size() != 0){
            mRecyclerView.setAdapter(mAdapter = new MyInfoAdapter());
        }
        mSwipeRefreshWidget = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_widget);
        // A pull-to-refresh goes through queryData, so a pull within 3 seconds of the last query
        // only stops the spinner.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                queryData();
            }
        });

        // Places the refresh spinner from 0 to 80 px below the top while it is pulled.
        mSwipeRefreshWidget.setProgressViewOffset(true, 0, 80);
        mSwipeRefreshWidget.setColorSchemeColors(Color.parseColor(bgColor));
        LinearLayout bg = (LinearLayout) mContentView.findViewById(R.id.my_info_bg);
        // Pads the page background at the top by the status bar height.
        bg.setPadding(0, getStatusbarHeight(getActivity()), 0,0);
    }

    private void unregisterBadgeCallback() {
        // Removes the callback from both channels it was registered on in initServices.
        mBadgeService.unregister(REGISTER_ID_MESSAGE, mBadgeCallback);
        mBadgeService.unregister(REGISTER_ID_SERVICE, mBadgeCallback);
    }

    private void initServices() {
        registerAccountChangeListener();
        // A callback from an earlier view is unregistered before a new one replaces it, so only
        // one stays registered per fragment.
        if (mBadgeService != null) {
            unregisterBadgeCallback();
        }
        mBadgeService = (BadgeService) ServiceManager.findServiceByInterface(BadgeService.class.getName());
        mBadgeCallback = new BadgeService.BadgeCallback() {
            @Override
            public void update(BadgeService.SYTLE sytle, int badge) {
                // Badge updates can arrive after the view is released; in that case nothing is
                // changed.
                if (mContentView == null){
                    return;
                }
                // A positive count sets the new-message flag and shows the red dot, and zero or
                // less clears both. The flag is set even while mTabRedDot is still null.
                if (badge > 0){
                    if (mTitleBar == null){
                        return;
                    }
                    mTitleBarData.mHasNewMsg.set(true);
                    if (mTabRedDot == null){
                        return;
                    }
                    mTabRedDot.setVisibility(View.VISIBLE);
                }else{
                    if (mTitleBar == null){
                        return;
                    }
                    mTitleBarData.mHasNewMsg.set(false);
                    if (mTabRedDot == null){
                        return;
                    }
                    mTabRedDot.setVisibility(View.GONE);
                }
            }
        };
        // The service lookup may return null, and then the page simply gets no badge updates.
        if (mBadgeService != null) {
            mBadgeService.register(REGISTER_ID_MESSAGE, mBadgeCallback);
            mBadgeService.register(REGISTER_ID_SERVICE, mBadgeCallback);
        }

        // Maps each row model class to its layout and a short name. MyInfoAdapter finds a row's
        // binding by the model's class, so these must be registered before any row is created.
        ModuleInflater.from(getContext()).registerModule(MyInfoEmptyItem.class, R.layout.fragment_myinfo_empty, "empty");
        ModuleInflater.from(getContext()).registerModule(MyInfoFooter.class, R.layout.fragment_myinfo_footer, "footer");
        ModuleInflater.from(getContext()).registerModule(MyInfoHeader.class, R.layout.fragment_myinfo_header, "header");
        ModuleInflater.from(getContext()).registerModule(MyInfoLogout.class, R.layout.fragment_myinfo_logout, "logout");
        ModuleInflater.from(getContext()).registerModule(MyInfoTableItem.class, R.layout.fragment_myinfo_tableitem, "tableItem");
        ModuleInflater.from(getContext()).registerModule(MyInfoToolBar.class, R.layout.fragment_myinfo_toolbar, "toolBar");
        ModuleInflater.from(getContext()).registerModule(MyInfoToolBarItem.class, R.layout.fragment_myinfo_toolbar_item, "toolBarItem");
    }

    @Override
    protected void initData() {
        // Only a signed-in user triggers the first query; signed-out users see an empty list until
        // a login broadcast arrives.
        if (AppUtils.hasLogin()){
            LOG.d("first request");
            queryData();
        }
    }

    private void queryData () {
        // 3 秒内不重复请求
        if (System.currentTimeMillis() - mLastQueryTime < 3000){
            // No request is made on this path, so onRequestEnd will not stop the spinner; it is
            // stopped here. Example: last query at 10000 ms, call at 12000 ms, 2000 < 3000, so the
            // call returns.
            if (mSwipeRefreshWidget.isRefreshing()){
                mSwipeRefreshWidget.setRefreshing(false);
            }
            return;
        }
        // The time is recorded when the request is sent, not when it answers, so the 3 seconds
        // count from the send.
        mLastQueryTime = System.currentTimeMillis();
        // The result comes back through onDataSuccess tagged with REQUEST_CODE_INDEX_QUERY, and
        // onRequestEnd follows.
        requestDataWithCache(REQUEST_CODE_INDEX_QUERY,
            MyInfoBiz.class, "getMyInfo", true, makeRequestData());
    }

    protected MyInfoRequest makeRequestData() {
        MyInfoRequest request = new MyInfoRequest();
        // Every request carries the device id.
        request.utdid = UTDevice.getUtdid(getContext());
        if (getActivity() != null && getActivity().getIntent() != null){

            Uri intentUri = getActivity().getIntent().getData();
            if (intentUri != null){
                // A non-empty preview parameter on the launching intent's URI is stored in the
                // static MyInfoRequest.PREVIEW_MODE and also copied onto this request.
                String preview = intentUri.getQueryParameter("preview");
                if (!TextUtils.isEmpty(preview)){
                    MyInfoRequest.PREVIEW_MODE = intentUri.getQueryParameter("preview");
                    request.preview = MyInfoRequest.PREVIEW_MODE;
                }
            }
        }
        // When the login service is found, the request carries the current account's role id.
        LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (service != null){
            request.lastLoginRoleId = service.getAccountInfo().getRoleId();
        }
        return request;
    }

    private void updateUI (final MyInfoResult result, boolean dataModify) {
        // Unchanged data leaves the current rows and adapter as they are.
        if (!dataModify){
            LOG.d("updateUI data not change");
            return;
        }
        // Rows are rebuilt from scratch: header, then sections, each followed by its spacer.
        mViewModels.clear();
        Section header = result.getHeader();
        List<ViewModel> viewModels = MyModuleParser.parse(getContext(), header);
        // The title bar color is taken from the header only when the first parsed model is a
        // MyInfoHeader.
        if (viewModels.size() != 0 && viewModels.get(0) instanceof MyInfoHeader){
            String bgColor = ((MyInfoHeader) viewModels.get(0)).getNavigationBarBgColor();
            if (bgColor != null){
                // Accepts only #RRGGBB or #AARRGGBB. For example "#00C2C2" is used, while "00C2C2"
                // or "#FFF" fails the match, so the old color stays and Color.parseColor never
                // sees a bad value.
                Pattern pattern = Pattern.compile("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$");
                Matcher matcher = pattern.matcher(bgColor);
                if (matcher.matches()){
                    this.bgColor = bgColor;
                    mTitleBarData.bgColor.set(this.bgColor);
                    mSwipeRefreshWidget.setColorSchemeColors(Color.parseColor(this.bgColor));
                }
            }
        }
        // Header rows go first in the list.
        mViewModels.addAll(viewModels);

        // 每个分组后面追加一个空白间隔
        List<Section> sections = result.getSections();
        if (sections != null && sections.size() > 0){
            for (Section section : sections) {
                List<ViewModel> parse = MyModuleParser.parse(getContext(), section);
                if (parse != null && parse.size() > 0){
                    mViewModels.addAll(parse);
                }
                // A light-grey spacer 10 high is added only after a section that has subsections;
                // a section with none gets no spacer, even though its own rows are added.
                if (section.getSubSections() != null && section.getSubSections().size() != 0){
                    MyInfoEmptyItem item = new MyInfoEmptyItem();
                    item.setHeight(10);
                    item.setBgColor("#F5F5F7");
                    mViewModels.add(item);
                }
            }
        }
        // A new adapter is set instead of notifying the old one, so every row is built again from
        // the new mViewModels.
        mRecyclerView.setAdapter(mAdapter = new MyInfoAdapter());
    }

    @Override
    public void onRequestBegin(int requestCode) {
    }

    @Override
    public void onRequestEnd(int requestCode) {
        super.onRequestEnd(requestCode);
        // Stops the pull-to-refresh spinner once any request finishes.
        if (mSwipeRefreshWidget.isRefreshing()) {
            mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override
    public void onDataSuccess(int type, Object result) {
        super.onDataSuccess(type, result);
        // A null result for the info query is replaced by DEFAULT_DATA, so the page still shows
        // something.
        if (result == null && type == REQUEST_CODE_INDEX_QUERY){
            // 简单容错
            result = JSON.parseObject(DEFAULT_DATA, MyInfoResult.class);
        }
        // The result is turned into JSON so it can be compared with the previous one as a whole.
        String data = JSON.toJSONString(result);
        LOG.d("onDataSuccess:" + data);
        // TextUtils.equals treats null as a value, so the first result, compared with a null
        // cache, always counts as changed.
        boolean dataModify = !TextUtils.equals(data, mCacheData);
        // The cache is updated before the type check, so it holds the JSON of the most recent
        // result of any request code.
        mCacheData = data;
        // Only a MyInfoResult delivered for the info query reaches updateUI.
        if (result instanceof MyInfoResult && type == REQUEST_CODE_INDEX_QUERY){
            updateUI((MyInfoResult) result, dataModify);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event for the host to handle.
        return false;
    }

    public View getIndicator(ViewGroup parent) {
        // The launcher calls this to build the tab indicator; the red dot view is kept so badge
        // updates can show or hide it.
        View indicator = LayoutInflater.from(mContext).inflate(R.layout.fragment_myinfo_indicator, parent, false);
        mTabRedDot = indicator.findViewById(R.id.myinfo_indicator_dot);
        return indicator;
    }

    @Override
    public void onReturn() {
        // Coming back to this tab refreshes the data for a signed-in user, still subject to the 3
        // second limit.
        if (AppUtils.hasLogin()){
            queryData();
        }
        UserTrack.openPage("page_main");
    }

    @Override
    public void onUserTab() {
        // Click tracking for the tab under a fixed code.
        SpmTracker.click(this.getContext(), "a445.b5007.c11218.d20665", "MYBANKAPP");
        if (mTabRedDot != null){
            // Selecting the tab hides the red dot; a later badge update with a positive count
            // shows it again.
            mTabRedDot.setVisibility(View.GONE);
        }
        if (AppUtils.hasLogin()){
            // Selecting the tab also reloads the data for a signed-in user.
            queryData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering, so registerAccountChangeListener would create and
        // register a fresh receiver.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Badge callbacks are removed from both channels and the references are dropped, so no
        // update reaches a destroyed fragment.
        if (mBadgeService != null) {
            unregisterBadgeCallback();
            mBadgeService = null;
            mBadgeCallback = null;
        }
        SpmTracker.onPageDestroy (this);
    }

    @Override
    public void onLeaveTab() {
        super.onLeaveTab();
    }

    /**
     * 获取状态栏高度
     * @return 状态栏高度（px），取不到资源时为 24
     */
    public int getStatusbarHeight (Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the system defines no such dimen, and then the fallback
        // value is used.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 获取失败的话，写默认值 24
        int height = 24;
        if (resourceId > 0) {
            // 尝试获取实际的高度 PX
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Adapter over mViewModels in which every position is its own view type, so a holder is
     * created for each position and its layout comes from that position's model class.
     */
    class MyInfoAdapter extends RecyclerView.Adapter<MyInfoAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Binding inflated for the row's model class when the holder is created.
             */
            ViewDataBinding viewDataBinding;
            /**
             * JSON of the model last bound to this holder, used to skip binding the same data
             * again.
             */
            String data;

            public MyViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LOG.d("onCreateViewHolder:" + viewType);
            Context context = parent.getContext();
            MyViewHolder holder;
            // Each row starts as a generic wrapper item, and the module's own layout is inflated
            // into it and attached.
            holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_recyler_item, parent, false));
            // viewType is the row position, so the model at that position chooses the layout
            // through the classes registered in initServices.
            holder.viewDataBinding = ModuleInflater.from(context).inflate(LayoutInflater.from(context),
                    mViewModels.get(viewType).getClass(), (ViewGroup) holder.itemView, true);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            LOG.d("onBindViewHolder:" + position);
            ViewModel input = mViewModels.get(position);
            String data = JSON.toJSONString(input);
            // Binds only when the model's JSON differs from what this holder last showed. For
            // example, a rebind with an identical model leaves the views as they are.
            if (!TextUtils.equals(data, holder.data)){
                holder.data = data;
                ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, input);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of failing if the list is null.
            return mViewModels != null ? mViewModels.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position as view type means that 12 rows give 12 types, so no holder is reused for a
            // row of a different model class.
            return position;
        }
    }

    /**
     * Reacts to in-app login and logout broadcasts registered in registerAccountChangeListener.
     */
    private class MyInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.norriria.login.ACTION_LOGIN_SUCCESS")) {
                // After a login, the page reloads if the login state confirms it; the 3 second
                // limit still applies, so a broadcast soon after a query is dropped.
                if (AppUtils.hasLogin()){
                    queryData();
                }
            } else if (action.equals("com.norriria.login.ACTION_LOGIN_OUT")) {
                // Logout removes every row.
                mViewModels.clear();
                // The list is told at once, so it shows the signed-out page (no rows).
                mRecyclerView.setAdapter(mAdapter = new MyInfoAdapter());
                // Clearing the cache makes the first result after the next login count as changed,
                // even if it matches the data from before logout.
                mCacheData = null;
            }
        }
    }
}
