/*
 * Shows the home tab as a scrolling list of view models built from a server response, with a
 * data-bound title bar whose opacity follows the scroll. Control runs from onCreateView through
 * initData (login broadcast receiver, navigation hook, delayed retry) and initView (list,
 * pull-to-refresh, title bar, first query). Each query goes out through requestDataWithCache;
 * onDataSuccess passes the result to updateIfNeed, and updateIfNeed calls updateUI only when the
 * JSON it produces differs from mCacheData. Announcements reload on a background thread and are
 * merged into the cached result. Each resume can also request a countdown time, and that answer
 * may open an expansion-quota dialog.
 */
package com.norriria.android.phone.homeV320.home;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.rpcgw.UnifiedNoticeResult;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.AnnouncementInstance;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.ReflectUtils;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;
import com.norriria.android.phone.home.HomeAdapter;
import com.norriria.android.phone.home.HomePageFragment;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.home.databinding.FragmentTitlebarV320Binding;
import com.norriria.android.phone.home.facade.GetTimeRequest;
import com.norriria.android.phone.home.facade.GetTimeResult;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.homeV320.facade.HomeFacadeV320;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.mvvm.ModuleParser;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Alert;
import com.norriria.android.phone.mvvm.vm.MyTitleBarV320;
import com.norriria.android.phone.mvvm.vm.Spm;
import com.norriria.android.phone.ui.CustomLayoutManager;
import com.norriria.android.phone.ui.dialog.ExpansionQuotaCommonDialog;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;
import com.ut.device.UTDevice;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeTabFragmentV320 extends AbsLauncherFragment {
    private static final Logger LOG = LoggerFactory.getInstance("HomeTabFragmentV320");
    private View mContentView;
    /**
     * Container that the data-bound title bar layout is inflated into in initView.
     */
    private LinearLayout mTitleBar;//标题、热区
    private RecyclerView mRecyclerView;//内容区域
    private SwipeRefreshLayout mSwipeRefreshWidget;//content中联动处理类
    private HomeBroadcastReceiver mReceiver;//首页刷新广播接收器
    private ExpansionQuotaCommonDialog mExpansionQuotaCommonDialog;
    protected HomeAdapter mAdapter;
    /**
     * Time of the last accepted pull-to-refresh in milliseconds. It starts at 0, so the first pull
     * always passes the 3-second throttle in queryData.
     */
    private long mLastQueryTime = 0;
    /**
     * Set to false after the first updateUI, so the load-finished broadcast goes out only once per
     * fragment instance.
     */
    private boolean mFirstUpdate = true;
    /**
     * Last result passed to updateIfNeed. The announcement reload thread re-applies it once new
     * announcement data arrives.
     */
    private HomeResult mHomeresultCache;
    /**
     * JSON of the last result, memo included. It is compared in updateIfNeed to skip rebuilding an
     * unchanged list.
     */
    private String mCacheData;
    private AnnouncementService mAnnouncementService;
    /**
     * Holds a tab-visibility change that arrived while the fragment had no activity, so
     * onActivityCreated can replay it; null means nothing is pending.
     */
    private Boolean initSelfShowed = null;
    /**
     * Parameters of the latest countdown-time request, kept so trackWaitTimeError can report them
     * with the failing response.
     */
    private GetTimeRequest tempRequestParams;

    private void registerAccountChangeListener() {
        // Unregistering first means repeated calls never leave two receivers registered for the
        // same actions.
        unregisterAccountChangeListener();
        mReceiver = new HomeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        intentFilter.addAction("com.norriria.login.ACTION_LOGIN_OUT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterAccountChangeListener() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initData and initView run, because initView looks up
        // all its child views in mContentView.
        mContentView = inflater.inflate(R.layout.fragment_page_home_v320, container, false);
        initData();
        initView();
        return mContentView;
    }

    /**
     * Backing list for the home feed. updateUI clears and refills it on every rebuild, and the
     * adapters are built on this same list.
     */
    private List<ViewModel> mViewModels = new ArrayList<>();
    @Override
    protected void initData() {
        // Login and logout broadcasts trigger a fresh query through HomeBroadcastReceiver. The
        // receiver is removed in onDestroy.
        registerAccountChangeListener();
        mViewModels = new ArrayList<>();
        mAdapter = new HomeAdapter(mViewModels);

        //处理支付宝登录
        Nav.registerPriorHooker(new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                if (null != intent) {
                    Uri intentUri = intent.getData();
                    if (null != intentUri) {
                        //支付宝登录处理
                        if (TextUtils.equals(intentUri.toString(), "mybank://login/account?scene=alipay&utseed=alipayLogin")) {
                            AlipayLoginUtils.doAlipayLogin(getActivity(),HomeTabFragmentV320.this,mDefaultOnError);
                            // Returns false after handling either of these two URIs. Every other
                            // intent, including one with no data, returns true.
                            return false;
                        } else if (TextUtils.equals(intentUri.toString(), "mybank://account/upgradeSuccess")) {
                            AppUtils.toast(getActivity(), "开通成功" ,Toast.LENGTH_LONG);

                            UserTrack.openPage("page_register_alipay_success");
                            TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b2451", this);
                            TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b2451", this, "MYBANKAPP", null);
                            return false;
                        }
                    }
                }
                return true;
            }
        }, 3);
        // If auto-login is still running at start-up, the first query may go out logged out.
        // Message 0, sent 3000 ms later, makes the handler re-query once the login state has had
        // time to settle.
        if (((LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName())).isAutoLoginIngOnStart()) {
            LOG.d("initData auto login");
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            LOG.d("initData not auto login");
        }
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays a visibility change that onTabChanged could not apply because getActivity() was
        // still null.
        if (initSelfShowed != null) {
            onTabChanged(initSelfShowed);
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.home_recyclerView);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the item at adapter position 1 gets a negative top offset, so it overlaps
                // the header background image that buildHeader puts at position 0. The overlap is
                // 180 dp when logged in and 167 dp when logged out.
                if(parent.getChildAdapterPosition(view) == 1){
                    //先简单处理一下
                    if (AppUtils.hasLogin()) {
                        outRect.top = - ViewUtils.dp2Pixel(180, getContext());
                    } else {
                        outRect.top = - ViewUtils.dp2Pixel(167, getContext());
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView != null && mTitleData != null) {
                    // Title bar opacity is the vertical scroll offset divided by 200. For example,
                    // a 100 px offset gives 0.5 and 200 px gives 1.0.
                    mTitleData.opacity.set((float) recyclerView.computeVerticalScrollOffset() / 200);
                }
            }
        });
        mSwipeRefreshWidget = (SwipeRefreshLayout) mContentView.findViewById(R.id.home_swipeRefreshLayout);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing scroll=true subjects manual refreshes to the 3-second throttle in
                // queryData.
                queryData(false, true);
            }
        });
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.asset_green));

        mTitleBar = (LinearLayout) mContentView.findViewById(R.id.home_title_bar_wrap);
        // The binding is inflated here and attached to mTitleBar. buildHeader later binds the
        // title-bar view model to it, so initView must run before any result arrives.
        mTitleBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_titlebar_v320, mTitleBar, true);

        // Initial load with pull=true and scroll=false, so the throttle is bypassed.
        queryData(true,false);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only message used. It is posted from initData and removed in
            // onDestroy.
            if (msg.what == 0) {
                queryData(true, false);
            }
        }
    };

    /**
     * Counts countdown-time requests scheduled by statement(). It is never reset, so at most three
     * are made per fragment instance.
     */
    private int mTimes = 0;
    private void statement() {

        // A config value of "0" for show_bankstatement disables the request. The default "1"
        // leaves it enabled when the key is missing.
        if (TextUtils.equals("0", ((ConfigService)(ServiceManager.findServiceByInterface(ConfigService.class.getName()))).getConfig("show_bankstatement", "1"))) {
            //开关关闭，不请求
        } else {
            if (mTimes < 3) {
                // Runs from onResume. The request is posted with a 100 ms delay on the content
                // view, and only the first three resumes schedule one.
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestSupplyListProcessor();
                    }
                },100);
                mTimes++;
            }
        }
    }

    //request
    private void requestSupplyListProcessor() {
        // The parameters are stored in a field so trackWaitTimeError can include them if the
        // answer reports a failure.
        tempRequestParams = getRequestParams();
        // Without a security token the request is not sent. Only a tracking click records that it
        // was skipped.
        if (TextUtils.isEmpty(tempRequestParams.apdidToken)) {
            SpmTracker.click(HomeTabFragmentV320.this, "a95.b18210.c48674.d102337", "MYBANKAPP", null);
            return;
        }
        // Request type 3 ties this call to the countdown handling in onDataArrival.
        requestDataEx(3, HomeFacadeV320.class, "getWaitSupplyListTime", false, tempRequestParams);
    }

    //request
    private void clearSupplyListProcessor() {
        requestDataEx(4, HomeFacadeV320.class, "clearSupplyList", false, getRequestParams());
    }

    private String getDeviceId() {
        String deviceId = "";
        // The device id comes from a class loaded by reflection. Any failure, including a null
        // return that makes toString throw, leaves the result as the empty string.
        try {
            Class deviceIDUtils = Class.forName("com.norriria.android.bankstatement.utils.DeviceIDUtils");
            Method method = deviceIDUtils.getMethod("getDeviceId", Context.class);
            deviceId = method.invoke(null, getContext()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    private GetTimeRequest getRequestParams() {
        GetTimeRequest request = new GetTimeRequest();
        request.deviceId = getDeviceId();
        APSecuritySdk instance = APSecuritySdk.getInstance(getContext());
        APSecuritySdk.TokenResult tokenResult = instance.getTokenResult();
        // The debuggable flag is read from the application info, so the branch below runs only in
        // debuggable builds.
        boolean isDebug = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            // In debuggable builds an empty token is replaced with "test", so
            // requestSupplyListProcessor's empty-token check lets the request through.
            if (null != tokenResult && StringUtils.isEmpty(tokenResult.apdidToken)) {
                tokenResult.apdidToken = "test";
            }
        }

        if (null != tokenResult) {
            request.apdidToken = tokenResult.apdidToken;
        } else {
            SpmTracker.click(HomeTabFragmentV320.this, "a95.b18210.c48674.d100099", "MYBANKAPP", null);
        }
        return request;
    }

    private void queryData(boolean pull, boolean scroll) {
        if (scroll) {
            // Throttles manual refreshes. For example, if a refresh was accepted at t=10000 ms, a
            // pull at 12000 ms (2000 < 3000) only stops the spinner and returns, while a pull at
            // 13500 ms goes through and records 13500.
            if (System.currentTimeMillis() - mLastQueryTime < 3000) {
                // 三秒内不能二次刷新
                mSwipeRefreshWidget.setRefreshing(false);
                return;
            } else {
                mLastQueryTime = System.currentTimeMillis();
            }
        }
        // Request type 1 means logged in and 0 means logged out. onDataSuccess relies on this to
        // pick the fallback JSON and the login flag, and the RPC method name is chosen the same
        // way.
        requestDataWithCache(AppUtils.hasLogin() ? 1 : 0, HomeFacadeV320.class, getRpcMethod(AppUtils.hasLogin()), pull, buildRequestData());
        // Every home query also starts an announcement reload. Its result is merged later,
        // separately from the home response.
        reloadAnnocementAsync();
    }

    private String getRpcMethod(boolean isLogin) {
        return isLogin ? "indexV320" : "indexPublicV320";
    }

    protected IndexQueryRequest buildRequestData() {
        IndexQueryRequest request = new IndexQueryRequest();
        request.utdid = UTDevice.getUtdid(getContext());
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            // A non-empty preview query parameter on the launching intent is copied into the
            // static PREVIEW_MODE as well as into this request, so it persists across later
            // requests.
            if (!TextUtils.isEmpty(uri.getQueryParameter("preview"))) {
                IndexQueryRequest.PREVIEW_MODE = uri.getQueryParameter("preview");
                request.preview = IndexQueryRequest.PREVIEW_MODE;
            }
        }
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // Account fields are filled only when the login service can be found. Otherwise the
        // request carries just the device id and any preview value.
        if (loginService != null) {
            request.lastLoginRoleId = loginService.getAccountInfo().getRoleId();
            request.alipayUserId = loginService.getAccountInfo().getAlipayUserId();
        }

        return request;
    }

    private void reloadAnnocementAsync() {
        // The activity is held only softly, so the background thread does not keep it alive. The
        // UI update is skipped if the activity was collected or is finishing.
        final SoftReference activitySoftReference = new SoftReference(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reload runs on a plain new thread before anything touches the UI. The
                // callback below then hops back to the main thread.
                AnnouncementInstance.INSTANCE.reload();
                if (null != activitySoftReference && null != activitySoftReference.get()
                        && !((Activity) activitySoftReference.get()).isFinishing()) {
                    ((Activity) activitySoftReference.get()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Merging needs both a loaded announcement and an earlier home result.
                            // updateIfNeed rebuilds the list only if the merged JSON changed.
                            if (AnnouncementInstance.INSTANCE.getAnnouncement() != null
                                    && mHomeresultCache != null) {
                                updateIfNeed(mHomeresultCache, AppUtils.hasLogin());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    protected String getDefaultData(boolean isLogin) {
        if (isLogin) {
            // Bundled JSON fallbacks, one for each login state, are used by onDataSuccess when the
            // server returns no result.
            return HomePageFragment.getJson(getContext(), "defaultHome320LoggedData.json");
        } else {
            return HomePageFragment.getJson(getContext(), "defaultHome320UnloggedData.json");
        }
    }

    private void updateIfNeed(HomeResult result, boolean hasLogin) {
        // The current announcement is serialized into memo before comparison, so a changed
        // announcement alone is enough to force a rebuild.
        if(result != null && AnnouncementInstance.INSTANCE.getAnnouncement() != null){
            result.memo = JSON.toJSONString(AnnouncementInstance.INSTANCE.getAnnouncement());
        }
        String dataStr = JSON.toJSONString(result);
        // The comparison uses the full JSON string. An identical response leaves the list as it
        // is, but the caches are still overwritten with the latest objects.
        boolean needRefresh = !TextUtils.equals(dataStr, mCacheData);
        mCacheData = dataStr;
        mHomeresultCache = result;

        if (needRefresh) {
            updateUI(result, hasLogin);
        }

    }

    /**
     * Rebuilds the feed in a fixed order: header background, announcement, then every section's
     * view models, then the footer's. Position 1 in the item decoration depends on the header
     * background coming first. Callers must pass a non-null result.
     */
    protected void updateUI(HomeResult result, boolean hasLogin) {
        mViewModels.clear();

        buildHeader(result.getHeader());

        getAnnouncement(hasLogin);

        List<Section> sections = result.getSections();
        if (sections != null && sections.size() > 0) {
            for (Section section : sections) {
                List<ViewModel> viewModels = ModuleParser.parse(getContext(), section);
                if (viewModels != null && viewModels.size() > 0) {
                    mViewModels.addAll(viewModels);
                }
            }
        }

        Section footer = result.getFooter();
        List<ViewModel> viewModels = ModuleParser.parse(getContext(), footer);
        if (viewModels != null && viewModels.size() > 0) {
            mViewModels.addAll(viewModels);
        }


        // A new adapter is set on the same list on every rebuild, instead of only notifying the
        // existing one.
        mRecyclerView.setAdapter(new HomeAdapter(mViewModels));
        //首页加载完成广播通知
        if(mFirstUpdate){
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED"));
        }
        mFirstUpdate = false;
    }

    private MyTitleBarV320 mTitleData;
    private FragmentTitlebarV320Binding mTitleBinding;

    private void buildHeader(Section section) {
        List<ViewModel> viewModels = ModuleParser.parse(getContext(), section);
        // Only a first view model of type MyTitleBarV320 is used. Otherwise no background item is
        // added and mTitleData keeps its previous value.
        if (viewModels != null && viewModels.size() > 0 && viewModels.get(0) != null &&
                viewModels.get(0) instanceof MyTitleBarV320) {
            MyTitleBarV320 viewModel = (MyTitleBarV320) viewModels.get(0);
            mViewModels.add(viewModel.getBgImage2());
            mTitleBinding.setTitleBar(viewModel);
            // Kept so the scroll listener can update the title bar opacity.
            mTitleData = viewModel;
        }
    }

    private void getAnnouncement(boolean hasLogin) {

        UnifiedNoticeResult result = AnnouncementInstance.INSTANCE.getAnnouncement();

        // The unified notice is shown only when it reports success and the current time lies
        // strictly between startTime and endTime. A valid notice outside that window shows nothing
        // and does not fall back to the older service.
        if (result != null && result.noticeBusiness != null && result.success) {
            if (System.currentTimeMillis() > result.noticeBusiness.startTime && System.currentTimeMillis() < result.noticeBusiness.endTime) {
                //公告展示
                Alert alert = new Alert();
                alert.setText(result.noticeBusiness.text);
                alert.setTargetUrl(result.noticeBusiness.actionUrl);
                alert.setPaddingBottom(15);
                Action action = new Action();
                action.setUrl(result.noticeBusiness.actionUrl);
                Spm spm = new Spm();
                spm.setSpmId("a448.b4900.c12258.d22387");
                spm.setSpmBizCode("MYBANKAPP");
                action.setSpm(spm);
                alert.setActionSPM(action);
                mViewModels.add(alert);
            }
        } else {
            // The older announcement service is consulted only when the unified result is missing
            // or unsuccessful and the old-switch flag is on. The scheme it queries depends on the
            // login state.
            if (AnnouncementInstance.INSTANCE.openOldSwitches()) {
                // The service is looked up on first use and then kept in the field.
                if (null == mAnnouncementService) {
                    mAnnouncementService = (AnnouncementService) ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
                }
                AnnouncementService.Announcement announcement = null;
                if (hasLogin) {
                    announcement = mAnnouncementService.getAnnouncementByScheme("mybank://homeV3/login");
                } else {
                    announcement = mAnnouncementService.getAnnouncementByScheme("mybank://homeV3/unlogin");
                }

                if (announcement != null) {
                    Alert alert = new Alert();
                    alert.setText(announcement.text);
                    alert.setTargetUrl(announcement.targetUrl);
                    alert.setPaddingBottom(15);
                    Action action = new Action();
                    action.setUrl(announcement.targetUrl);
                    Spm spm = new Spm();
                    spm.setSpmId("a448.b4900.c12258.d22387");
                    spm.setSpmBizCode("MYBANKAPP");
                    action.setSpm(spm);
                    alert.setActionSPM(action);
                    mViewModels.add(alert);
                }

            }
        }
    }

    @Override
    public View getIndicator(ViewGroup root) {
        return LayoutInflater.from(getContext()).inflate(R.layout.home_indicator, root, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns false for key presses.
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onUserTab() {
        Log.w("HomeTab", "onUserTab");
        // Selecting the tab always re-queries without the throttle and starts page tracking. The
        // page id is chosen by the current login state.
        queryData(true,false);
        TrackIntegrator.getInstance().logPageStartWithSpmId(AppUtils.hasLogin() ? "a1500.b13121" : "a1500.b13128", this);
        SpmTracker.click(this, AppUtils.hasLogin() ? "a1500.b13121.c31674.d62528" : "a1500.b13128.c31678.d62532", "MYBANKAPP", null);
    }

    @Override
    public void onReturn() {
        Log.w("HomeTab", "onReturn");
        queryData(true,false);
        TrackIntegrator.getInstance().logPageStartWithSpmId(AppUtils.hasLogin() ? "a1500.b13121" : "a1500.b13128", this);
    }

    @Override
    public void onLeaveTab() {
        super.onLeaveTab();
        // Ends the page tracking started in onUserTab or onReturn. The page id is chosen from the
        // login state at the time of leaving.
        TrackIntegrator.getInstance().logPageEndWithSpmId(AppUtils.hasLogin() ? "a1500.b13121" : "a1500.b13128", this, "MYBANKAPP", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume may schedule a countdown-time request, limited by mTimes, and logs the
        // current account.
        statement();
        log();
    }

    private void log() {
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // Nothing is logged when the login service cannot be found.
        if (null == loginService) {
            return;
        }

        String roleId = loginService.getAccountInfo().getRoleId();

        // The role id becomes both the logging context's action id and its user id, and it is also
        // sent as the parameter of a behavior event.
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().putContextParam("actionID", roleId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().setUserId(roleId);
        Behavor behavor = new Behavor();
        behavor.setSeedID("home_login");
        behavor.setParam1(roleId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed re-query from initData so the handler does not query after
        // destruction.
        mHandler.removeMessages(0);
        unregisterAccountChangeListener();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    public void onRequestBegin(int requestType) {

    }

    @Override
    public void onRequestEnd(int requestType) {
        super.onRequestEnd(requestType);
        // Stops the pull-to-refresh spinner after every request type, including the countdown-time
        // requests.
        mSwipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void onDataArrival(int type, Object result) {
        super.onDataArrival(type, result);
        //提额满额时间
        if (3 == type) {
            if (result instanceof GetTimeResult) {
                GetTimeResult timeResult = (GetTimeResult)result;
                // The result is checked for a countdown before the success flag is checked, so a
                // failed result can still open the dialog if it carries a positive start time.
                checkHasExpansionQuotaTask(timeResult);

                if (!timeResult.getSuccess()) {
                    trackWaitTimeError(type, result);
                }
            } else {
                LOG.e("getTimeResult data is null");
                trackWaitTimeError(type, result);
            }

        }
    }

    @Override
    public void onDataSuccess(int type, Object result) {
        super.onDataSuccess(type, result);
        HomeResult data = (HomeResult) result;
        if (result == null) {
            // A null result falls back to the bundled default JSON. Type 1 selects the logged-in
            // file and the logged-in flag.
            data = JSON.parseObject(getDefaultData(type == 1), HomeResult.class);
        }
        if (data == null) {
            return;
        }
        updateIfNeed(data, type == 1);

    }

    @Override
    public void onDataError(int type, Object result) {
        super.onDataError(type, result);

    }

    @Override
    public void onRpcException(int type, RpcException e) {
        super.onRpcException(type, e);
    }

    @Override
    public void onTabChanged(boolean showed) {
        super.onTabChanged(showed);
        FragmentActivity activity = getActivity();
        // The home icon lives in the activity's layout. Without an activity the state is stored in
        // initSelfShowed and applied from onActivityCreated.
        if (activity != null) {
            ImageView homeIcon = (ImageView) activity.findViewById(R.id.home_icon);
            homeIcon.setImageResource(showed ? R.drawable.main_clicked : R.drawable.main_normal);
        } else {
            initSelfShowed = showed;
        }
    }

    private class HomeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored. Login success and logout both trigger an
            // unthrottled re-query, and each starts tracking under the page id for its new state.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.norriria.login.ACTION_LOGIN_SUCCESS")) {
                //登录成功，刷新首页数据
                queryData(true,false);
                SpmTracker.onPageCreate(getContext(), "a1500.b13121");
            }
            if (action.equals("com.norriria.login.ACTION_LOGIN_OUT")) {
                //退出登录，刷新首页数据
                queryData(true,false);
                SpmTracker.onPageCreate(getContext(), "a1500.b13128");
            }
        }
    }

    private void initBankStatement() {

        try {
            Class bankStatementMgr = null;
            // The Application instance is read from a static field by reflection. When it is null
            // the manager is not initialised, and any reflection failure is printed and swallowed.
            Application application = (Application) ReflectUtils.getStaticProperty("com.norriria.android.phone.MYApplicationDelegate", "sApplication");
            if (application != null) {
                bankStatementMgr = Class.forName("com.norriria.android.bankstatement.common.BankStatementManager");
                Method method = bankStatementMgr.getMethod("init", Application.class);
                method.invoke(null, application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkHasExpansionQuotaTask(GetTimeResult result) {
        long time = 0;
        if (result != null) {
            GetTimeResult.ResultObj resultObj = result.getResultObj();

            if (resultObj != null) {
                String startTime = resultObj.getCutdownStartTime();
                // Only an all-digit start time is parsed. For example, "12345" gives 12345, while
                // "", "12a" or "-5" give 0, and 0 leads to the early return below.
                time = (TextUtils.isEmpty(startTime) || !TextUtils.isDigitsOnly(startTime)) ? 0 : Long.parseLong(startTime);
            } else {
                LOG.w("obj is null");
                return;
            }


            if (time <= 0) {
                LOG.w("time == 0");
                return ;
            }

        }
        // Only one dialog exists at a time. Both callbacks clear the field after dismissing, so
        // the next countdown answer can show a new dialog.
        if (mExpansionQuotaCommonDialog == null) {
            // The bank-statement module is initialised right before the first dialog is created.
            initBankStatement();
            mExpansionQuotaCommonDialog = ExpansionQuotaCommonDialog.newInstance();
            mExpansionQuotaCommonDialog.setCallback(new ExpansionQuotaCommonDialog.Callback(){
                @Override
                public void callCancelBnt() {
                    SpmTracker.click(HomeTabFragmentV320.this, "a95.b18210.c46968.d96270", "MYBANKAPP");
                    mExpansionQuotaCommonDialog.dismiss();
                    mExpansionQuotaCommonDialog = null;
                }
                @Override
                public void callEnsureBnt() {
                    super.callEnsureBnt();
                    SpmTracker.click(HomeTabFragmentV320.this, "a95.b18210.c46968.d96269", "MYBANKAPP");
                    mExpansionQuotaCommonDialog.dismiss();
                    // Confirming navigates to the bank-statement main page after dismissing the
                    // dialog.
                    Nav.from(getContext()).toUri("mybank://bankstatement/mainpage");
                    mExpansionQuotaCommonDialog = null;
                }
            });
            // The parsed start time becomes the dialog's countdown value.
            mExpansionQuotaCommonDialog.setCountDownTime(time);

            if (mExpansionQuotaCommonDialog.getDialog() != null && mExpansionQuotaCommonDialog.getDialog().isShowing()) {
                LOG.d("the dialog is has showed");
                return;
            }
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(mExpansionQuotaCommonDialog, "ExpansionQuotaCommonDialog");
                // Committing with state loss allowed avoids an exception when the answer arrives
                // after state was saved. executePendingTransactions then adds the dialog
                // immediately, and any failure is only printed.
                transaction.commitAllowingStateLoss();
                if (null != getChildFragmentManager())
                    getChildFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void trackWaitTimeError(int type, Object result) {
        try {
            HashMap<String,String> params = new HashMap<>();

            // The request parameters stored by requestSupplyListProcessor and the raw response are
            // both serialized to JSON for the tracking event. Errors are printed and not rethrown.
            params.put("requestParams", JSON.toJSONString(tempRequestParams));

            params.put("response", JSON.toJSONString(result));

            SpmTracker.click(this, "a95.b18210.c48671.d100092", "MYBANKAPP", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
