/*
 * Hosts a home tab that builds up to three pages in a ViewPager from a config list and tells the
 * current page when it is entered or left. `mLastIndex` pairs each leave with the next enter.
 * Login and logout local broadcasts cancel the delayed start-up update in `mHandler` and make the
 * current page reload. A navigation hook intercepts two fixed URIs. A two-step promo RPC chain
 * also lives here: type 1 checks a rule and, on success, sets `isActivityTime` and issues type 2.
 * Type 2 reads the prize log and stores `starNum` and `isFormed` in the "starActivity"
 * preferences.
 */
package com.norriria.android.phone.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.bkpromocore.facade.PromoRpcManager;
import com.norriria.bkpromocore.request.UserPrizeTriggerRequest;
import com.norriria.bkpromocore.result.TriggerPrizeVO;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends AbsLauncherFragment {
    private static final Logger        LOG              = LoggerFactory.getInstance("HomeTabFragment");
    
    private View                       mContentView;
    private ViewPager                  mViewPager;
    private SmartTabLayout             mTabLayout;
    /**
     * The same list object is handed to the pager adapter, so the adapter and this fragment always
     * see the same pages in the same order.
     */
    private List<HomePageFragment>     mFragments       = new ArrayList<>();
    private SimpleFragmentPagerAdapter mPagerAdapter;
    /**
     * Index of the page that last received onEnterTab; it starts at 0, so the first update sends
     * page 0 a leave before any page is entered.
     */
    private int                        mLastIndex;
    
    /**
     * Starts true and is afterwards overwritten by every setUserVisibleHint call.
     */
    private boolean                    mIsHomeTabVisiableToUser = true;
    
    private HomeBroadcastReceiver      mReceiver;
    
    /**
     * Action of the local broadcast sent after "isActivityTime" has been written as "true".
     */
    private static String IS_ACTIVITY_TIME = "com.norriria.home_IS_ACTIVITY_TIME";

    /**
     * The first three campaign ids each add to the stored star count in requestRecordSuc, while
     * bigStar only sets isFormed; all four are sent in the type 2 query.
     */
    private String gatherStar = "2018061210000000033427";
    private String bizStar = "2018061210000000033426";
    private String manageStar = "2018061210000000033399";
    private String bigStar = "2018061210000000033451";
    
    /**
     * Only message 0 is handled; it is posted with a 3000 ms delay during auto login and removed
     * by the login receiver and by onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateCurrentFragment();
            } 
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must come first because initView looks views up through mContentView, and
        // initData must follow initView because updateCurrentFragment reads mViewPager.
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        initData();
        return mContentView;
    }

    @Override
    protected void initData() {
        // Registered with priority 3; the hook returns false for the two URIs it handles and true
        // for every other intent, including intents with no data.
        Nav.registerPriorHooker(new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        // The match is on the whole URI string, so the same target with extra or
                        // reordered query parameters is not intercepted.
                        if (TextUtils.equals(uri.toString(), "mybank://login/account?scene=alipay&utseed=alipayLogin")) {
                            AlipayLoginUtils.doAlipayLogin(getActivity(), HomeTabFragment.this,
                                mDefaultOnError);
                            return false;
                        }
                        if(TextUtils.equals(uri.toString(),"mybank://account/upgradeSuccess"))
                        {
                            AppUtils.toast(getActivity(), "开通成功", Toast.LENGTH_LONG);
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
        
        // Done before the auto-login check so a login broadcast can cancel the delayed update
        // posted below.
        registerAccountChangeListener();
        LoginService ls = (LoginService) ServiceManager.findServiceByInterface(LoginService.class
            .getName());
        // While auto login is still running, the first page enter is deferred by 3 s; if a login
        // broadcast arrives first, the receiver removes that message and reloads the current page
        // instead.
        if (ls.isAutoLoginIngOnStart()) {
            LOG.d("initData auto login");
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            LOG.d("initData not auto login");
            updateCurrentFragment();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsHomeTabVisiableToUser = isVisibleToUser;
    }
    
    public boolean isHomeTabVisiableToUser() {
        return mIsHomeTabVisiableToUser;
    }
    
    /**
     * Unknown ids give null, which initView skips; for example "loan" yields a HomeLoanFragment
     * titled "贷款".
     */
    private HomePageFragment newHomePageFragment(String fragmentId) {
        String title = null;
        HomePageFragment fragment = null;
        if (TextUtils.equals(fragmentId, "assets")) {
            fragment = new HomeAssetsFragment();
            title = "资产";
        } else if (TextUtils.equals(fragmentId, "loan")) {
            fragment = new HomeLoanFragment();
            title = "贷款";
        } else if (TextUtils.equals(fragmentId, "financing")) {
            fragment = new HomeFinancingFragment();
            title = "理财";
        }
        if (fragment != null) {
            fragment.setTitle(title);
        }
        return fragment;
    }

    @Override
    protected void initView() {
        // The config value must be a JSON array of page ids; the default lists all three known
        // ids.
        String fragmentsId = ((ConfigService) ServiceManager.findServiceByInterface(
            ConfigService.class.getName())).getConfig("homeTabConfig",
                "[\"assets\", \"loan\", \"financing\"]");
        List<String> idList = JSON.parseArray(fragmentsId, String.class);
        int count = 0;
        // Only recognised ids count toward the limit of three, so
        // ["x","loan","assets","financing"] gives loan, assets, financing. A repeated id makes a
        // second instance of the same page type.
        for (String id : idList) {
            HomePageFragment f = newHomePageFragment(id);
            if (f != null) {
                mFragments.add(f);
                count++;
            }
            if (count >= 3) {
                break;
            }
        }
        for (HomePageFragment f : mFragments) {
            if (f != null) {
                // Gives each page a back reference to this fragment.
                f.setHomePageFragment(this);
            }
        }
        mPagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager = (ViewPager) findViewById(R.id.homePager);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout = (SmartTabLayout) findViewById(R.id.homeTabs);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            // Selection goes through updateCurrentFragment so the page being left also gets
            // onLeaveTab.
            @Override
            public void onPageSelected(int position) {
                updateCurrentFragment();
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        
        FrameLayout bgLayout = (FrameLayout) findViewById(R.id.home_bg);
        // Pushes the background content below the status bar.
        int statusbarHeight = getStatusbarHeight(getActivity());
        bgLayout.setPadding(0, statusbarHeight, 0, 0);

        findViewById(R.id.bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bill page URI, which carries needLogin=true.
                Nav.from(getContext()).toUri("mybank://bill/index?needLogin=true&utseed=bill");
            }
        });
    }

    private View findViewById(int viewId) {
        return mContentView.findViewById(viewId);
    }

    @Override
    public View getIndicator(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.home_old_indicator, parent,
            false);
    }

    @Override
    public void onReturn() {
        // Unlike updateCurrentFragment, this sends no leave to mLastIndex; it only re-enters the
        // current page.
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mFragments.size()) {
            mFragments.get(pos).onEnterTab();
        }
    }

    @Override
    public void onUserTab() {
        // Same handling as onReturn: the current page is re-entered and mLastIndex is unchanged.
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mFragments.size()) {
            mFragments.get(pos).onEnterTab();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        log();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending deferred update so it cannot reach pages after destruction, then
        // detaches the login receiver.
        mHandler.removeMessages(0);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onLeaveTab() {
        super.onLeaveTab();
        // Only the page at the current pager position is told it is left.
        int pos = mViewPager.getCurrentItem();
        if (pos >= 0 && pos < mFragments.size()) {
            mFragments.get(pos).onLeaveTab();
        }
    }
    
    /**
     * On every resume, sets the logging context's user id and "actionID" to the account role id
     * and records a "home_login" behaviour event; it does nothing when no login service is found.
     */
    private void log() {
        LoginService ls = (LoginService) ServiceManager.findServiceByInterface(LoginService.class
                .getName());
        if (ls == null) {
            return;
        }
        String uniqueId = ls.getAccountInfo().getRoleId();
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().putContextParam("actionID", uniqueId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().setUserId(uniqueId);
        Behavor behavor = new Behavor();
        behavor.setSeedID("home_login");
        behavor.setParam1(uniqueId);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public void updateColor(int color) {
        // Recolours the whole inflated tab layout, not only the pager.
        mContentView.setBackgroundColor(color);
    }
    
    /**
     * Sends leave to the previous page, then enter to the current one. Example: mLastIndex 0 and a
     * swipe to page 2 give page 0 onLeaveTab, page 2 onEnterTab, and mLastIndex 2. When both
     * indices are equal, the same page gets a leave followed by an enter.
     */
    private void updateCurrentFragment() {
        int currentItem = mViewPager.getCurrentItem();
        if (mLastIndex >= 0 && mLastIndex < mFragments.size()) {
            mFragments.get(mLastIndex).onLeaveTab();
        }
        if (currentItem >= 0 && currentItem < mFragments.size()) {
            mFragments.get(currentItem).onEnterTab();
        }
        mLastIndex = currentItem;
    }
    
    private void registerAccountChangeListener() {
        // Guards against registering a second receiver for the same fragment.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new HomeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(HomeBroadcastReceiver.ACTION_LOGIN_SUCCESS);
        filter.addAction(HomeBroadcastReceiver.ACTION_LOGIN_OUT);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }
   
    /**
     * Listens only on the local broadcast manager, for login success and logout.
     */
    private class HomeBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_LOGIN_SUCCESS = "com.norriria.login.ACTION_LOGIN_SUCCESS";
        public static final String ACTION_LOGIN_OUT     = "com.norriria.login.ACTION_LOGIN_OUT";
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Cancels the deferred start-up update and asks the current page to reload with true;
            // other pages are not touched.
            if (action.equals(ACTION_LOGIN_SUCCESS) || action.equals(ACTION_LOGIN_OUT)) {
                mHandler.removeMessages(0);
                int pos = mViewPager.getCurrentItem();
                if (pos >= 0 && pos < mFragments.size()) {
                    mFragments.get(pos).requestData(true);
                }
            }
        }
    }
    
    /**
     * Works on the shared page list and uses each page's own title.
     */
    private static class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<HomePageFragment> mFragments;
        
        public SimpleFragmentPagerAdapter(FragmentManager fm, List<HomePageFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }
        
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags and reuses fragments by this id, so a position keeps
            // showing whichever fragment was first attached there.
            return position;
        }
        
        @Override
        public int getCount() {
            return mFragments.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getTitle();
        }
    }

    /**
     * Type 1 targets analyzeRule with a single rule id, and type 2 targets queryPrizeSendLog with
     * the four campaign ids. Both wrap one object in an array, as in [{"campIdList":[...]}]. Any
     * other type leaves serviceType and paraJson unset.
     */
    private UserPrizeTriggerRequest makeRequestData(int requestType) {
        UserPrizeTriggerRequest requestData = new UserPrizeTriggerRequest();
        if (requestType == 1) {
            requestData.serviceType="com.norriria.bkpromocore.biz.route.RuleAnalysePortalRouteFacade#analyzeRule";
            JSONObject paramObject = new JSONObject();

            JSONArray ruleIdList = new JSONArray();

            ruleIdList.add("c448663103d5636a5b05848c34ee1be8");

            
            paramObject.put("ruleIdList", ruleIdList);
            
            JSONArray paramList= new JSONArray();
            paramList.add(paramObject);
            
            requestData.paraJson = JSONArray.toJSONString(paramList);
        }
        if (requestType == 2) {
            requestData.serviceType = "com.norriria.bkpromocore.biz.route.UserLogQueryPortalRouteFacade#queryPrizeSendLog";
            JSONObject paramObject = new JSONObject();
            JSONArray paramList = new JSONArray();

            JSONArray campIdList = new JSONArray();

            campIdList.add(gatherStar);
            campIdList.add(bizStar);
            campIdList.add(manageStar);
            campIdList.add(bigStar);

            paramObject.put("campIdList", campIdList);
            paramList.add(paramObject);

            requestData.paraJson = JSONArray.toJSONString(paramList);
        }

        // The millisecond time and the text of a random double are concatenated to vary the
        // business id per request.
        requestData.bizId = ""+ System.currentTimeMillis()+Math.random();
        return requestData;
    }

    /**
     * When config "close3Activity" is "true", nothing runs. Otherwise a logged-in user gets the
     * PromoRpcManager "userTrigger" call, and a logged-out user has the three star preferences
     * reset.
     */
    private void requestData(UserPrizeTriggerRequest requestData, int requestType) {
        ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String close3Activity = configService.getConfig("close3Activity");
        if (close3Activity != null && close3Activity.equals("true")) {
            //关闭活动
            return;
        }
        if (AppUtils.hasLogin()) {
            requestData(requestType, PromoRpcManager.class, "userTrigger", requestData);
        } else {
            SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "isActivityTime", "false");
            SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "isFormed", "false");
            SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "starNum", "0");
        }

    }

    @Override
    public void onDataSuccess(int requestType, Object data) {
        // A result that is not a TriggerPrizeVO, or whose resultObj is not a JSONObject, is
        // handled as a failure of the same type.
        TriggerPrizeVO vo = data instanceof TriggerPrizeVO ? (TriggerPrizeVO) data : null;
        if (vo == null) {
            requestFail(requestType);
            return;
        }
        if (vo.resultObj == null || !(vo.resultObj instanceof JSONObject)) {
            requestFail(requestType);
            return;
        }
        JSONObject voMap = (JSONObject) vo.resultObj;
        if (requestType == 1) {
            if (voMap.getBoolean("success")) {
                if (voMap.getJSONObject("resultObj") == null || voMap.getJSONObject("resultObj").getJSONObject("resultMap") == null) {
                    //失败
                    requestFail(requestType);
                    return;
                }
                JSONObject jsonObject = voMap.getJSONObject("resultObj").getJSONObject("resultMap");
                // The rule result is read under the same rule id that makeRequestData sent, and
                // only the string "true" counts as a match.
                if (jsonObject.getString("c448663103d5636a5b05848c34ee1be8") != null
                    && jsonObject.getString("c448663103d5636a5b05848c34ee1be8").equals("true")){
                    //成功
                    //持久化存储isActivityTime = true
                    requestTimeSuc();
                    // A successful type 1 result chains straight into the type 2 query; afterwards
                    // control reaches the type 2 block, which does nothing for type 1.
                    requestData(makeRequestData(2), 2);
                } else {
                    //失败
                    requestFail(requestType);
                    return;
                }
            } else {
                requestFail(requestType);
                return;
            }
        }
        if (requestType ==2) {

            if (voMap.getBoolean("success")) {
                // Type 2 succeeds only when resultObj is a JSON array; everything else clears
                // isFormed.
                if (voMap.getJSONArray("resultObj") != null) {
                    //成功
                    JSONArray jsonArray = voMap.getJSONArray("resultObj");
                    requestRecordSuc(jsonArray);
                    return;
                }
                requestFail(requestType);
                return;
            }
            requestFail(requestType);
            return;
        }
    }

    @Override
    public void onDataError(int requestType, Object data) {
        // Data errors and RPC exceptions both go through requestFail with the same type.
        requestFail(requestType);
    }

    @Override
    public void onRpcException(int requestType, RpcException exception) {
        requestFail(requestType);
    }


    /**
     * Each type clears only its own flag: type 1 clears isActivityTime and type 2 clears isFormed,
     * while starNum keeps its last value.
     */
    private void requestFail(int requestType) {
        if (requestType == 1) {
            SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "isActivityTime", "false");
        }
        if (requestType == 2) {
            SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "isFormed", "false");
        }
    }

    @Override
    public void onRequestBegin(int requestType) {
    }

    @Override
    public void onRequestEnd(int requestType) {
    }

    private void requestTimeSuc() {
        // The preference is written before the broadcast so receivers that read it see "true".
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "isActivityTime", "true");
        Intent intent = new Intent();
        intent.setAction(IS_ACTIVITY_TIME);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void requestRecordSuc(JSONArray jsonArray) {
        //已参加次数，check是否已经集齐3个star   “campId”
        boolean isFormed = false;
        int isParticipated = 0;
        // Non-object entries and entries without a campId are skipped. Repeated records count
        // every time, so [gather, biz, gather, big] stores starNum "3" and isFormed "true".
        for (int i = 0; i<jsonArray.size(); i++) {
            if (jsonArray.get(i) instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                if (jsonObject.getString("campId") != null) {
                    String campId = jsonObject.getString("campId");
                    if (campId.equals(bizStar) || campId.equals(manageStar) || campId.equals(gatherStar)) {
                        isParticipated++;
                    }
                    if (campId.equals(bigStar)) {
                        isFormed = true;
                    }
                }
            }
        }

        SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "starNum", ""+isParticipated);
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "starActivity", "isFormed", isFormed ? "true" : "false");
    }

    /**
     * Reads the platform dimen "status_bar_height" in pixels. If it is missing, the fallback is 24
     * unscaled pixels.
     */
    public int getStatusbarHeight(Activity context) {
        int statusbarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusbarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusbarHeight = 2 * 12;
        }
        return statusbarHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed by this tab.
        return false;
    }

    /**
     * Refresh requests are ignored here; pages reload through the login receiver instead.
     */
    @Override
    public void onRefresh() {
    }
}
