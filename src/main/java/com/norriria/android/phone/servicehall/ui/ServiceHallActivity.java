/*
 * Hosts a two-page pager, with a message list at position 0 and a help page at position 1, and
 * drives it from a two-tab switch above it. The launch URI chooses the starting page and whether
 * the switch is shown, and the pager listener keeps the switch's indicator in step with the page.
 * A red point on the first tab reflects the sum of two badge counts from BadgeService, which is
 * registered only while a session exists. A local broadcast receiver, registered in init and
 * removed in onDestroy, reacts to login, logout and read-state broadcasts by registering,
 * unregistering or acknowledging those badges.
 */
package com.norriria.android.phone.servicehall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.servicehall.R;
import com.norriria.mobile.commonui.widget.MYCustomViewPager;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mobile.commonui.widget.MYTwoSwitchTabView;

import java.util.ArrayList;
import java.util.List;

public class ServiceHallActivity extends CustomFragmentActivity {

    /**
     * These are names of query parameters on the launch intent's data URI, not extras; tab selects
     * the start page and showTab hides the switch when false.
     */
    public final static String INTENT_KEY_TAB = "tab";
    
    public final static String INTENT_KEY_SHOW_TAB = "showTab";
    
    /**
     * Only this tab value is tested for, so when a URI is present any other value, including an
     * absent one, opens the message page.
     */
    public final static String INTENT_VALUE_TAB_HELP = "help";

    protected MYTitleBar mTitleBar;

    protected MYTwoSwitchTabView mMYSwitchTab;
    
    protected MYCustomViewPager mViewpager;
    
    protected List<Fragment> mFragmentList;
    
    protected MessageListFragment mMessageListFragment;
    
    protected HelpFragment mHelpFragment;
    
    private BadgeService mBadgeService;
    
    /**
     * These are the badge ids for the two counts; both feed the single red point on tab 0, and
     * clearRedPoint acknowledges both together.
     */
    private final static String REGISTER_ID = "mybkmsg";
    
    private final static String REGISTER_ID_SERVICE = "mybankfccsmsg";
    
    private BadgeService.BadgeCallback mBadgeCallbackMsg;
    
    private BadgeStatusChangeReceiver mReceiver = null;
    
    private final static String SCHEME_FEEDBACK = "mybank://setting/feedback";
    
    private BadgeService.BadgeCallback mBadgeCallbackService;

    /**
     * Each badge callback keeps its latest count here separately, so either callback can decide on
     * the red point from the sum of both.
     */
    private int mNewMsgCount = 0;
    
    private int mNewServiceCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_hall);
        mTitleBar = (MYTitleBar) findViewById(R.id.activity_service_hall_title_bar);
        mMYSwitchTab = (MYTwoSwitchTabView) findViewById(R.id.activity_service_hall_switch_tab);
        mViewpager = (MYCustomViewPager) findViewById(R.id.activity_service_hall_viewpager);
        init();
    }

    @Override
    protected String getPageName() {
        return "page_service";
    }

    /**
     * Reads the launch options, wires the switch and pager, picks the start page, then sets up the
     * badges and the receiver; it finishes at once if there is no intent.
     */
    protected void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        
        boolean showTab = true;
        
        // With no data URI the help page is the default and the switch stays visible.
        String selectedItem = INTENT_VALUE_TAB_HELP;
        
        Uri uri = intent.getData();
        if (uri != null) {
            // A URI without a tab parameter yields null here, so a URI carrying only showTab=false
            // opens the message page with the switch hidden, while no URI at all opens help.
            selectedItem = uri.getQueryParameter(INTENT_KEY_TAB);
            boolean showTabValue = uri.getBooleanQueryParameter(INTENT_KEY_SHOW_TAB, true);
            showTab = showTabValue;
            
        }
        mTitleBar.setShowButtonLine(false);
        // When the switch is hidden no tab clicks can occur, so the page changes only through
        // setCurrentItem.
        if (showTab) {
            mMYSwitchTab.setText("看消息", "找帮助");
            mMYSwitchTab.selectTab(0);
            // A click moves the pager, and the pager listener then moves the tab indicator, so the
            // two stay in step whichever side starts the change.
            mMYSwitchTab.setTabSwitchListener(new MYTwoSwitchTabView.TabSwitchListener() {

                @Override
                public void onTabClick(int index, View view) {
                    if (index == 0) {
                        UserTrack.trackClick("service_message_clk");
                        mViewpager.setCurrentItem(0);
                    } else {
                        UserTrack.trackClick("service_help_clk");
                        mViewpager.setCurrentItem(1);
                    }
                }
            });
        } else {
            mMYSwitchTab.setVisibility(View.GONE);
        }
        // After a restore the pager adapter reuses the fragments it tagged, so those are taken over.
        Fragment restoredMsg = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewpager.getId() + ":0");
        Fragment restoredHelp = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewpager.getId() + ":1");
        mMessageListFragment = restoredMsg instanceof MessageListFragment ? (MessageListFragment) restoredMsg : new MessageListFragment();
        mHelpFragment = restoredHelp instanceof HelpFragment ? (HelpFragment) restoredHelp : new HelpFragment();
        // Order matters because the adapter maps position to list index: index 0 must be the
        // message list and index 1 the help page to match the tab indices and the restore tags.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(mMessageListFragment);
        mFragmentList.add(mHelpFragment);
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(myFragmentPagerAdapter);
        mViewpager.setCanScroll(false);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            
            }
            
            @Override
            public void onPageSelected(int i) {
                // Returning to the message page refreshes it, and every page change also tells the
                // message list whether it is now the visible page.
                if (i == 0) {
                    changeTabSwitchStatus(i);
                    if (mMessageListFragment != null) {
                        mMessageListFragment.refresh();
                    }
                } else {
                    changeTabSwitchStatus(i);
                }
                mMessageListFragment.setSelected((i==0));
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
            
            }
        });
        
        // Starting on help moves the pager and the indicator to index 1 and marks the message list
        // unselected; otherwise the pager stays at 0 and the message list is marked selected.
        if (INTENT_VALUE_TAB_HELP.equals(selectedItem)) {
            mViewpager.setCurrentItem(1);
            changeTabSwitchStatus(1);
            mMessageListFragment.setSelected((false));
        } else {
            mMessageListFragment.setSelected((true));
        }
        
        // Both callbacks below share one rule: the red point on tab 0 shows while the combined
        // count is positive. For example, messages 2 and service 0 show it, and a later message
        // update of 0 clears it only if the service count is also 0.
        mBadgeService = (BadgeService) ServiceManager.findServiceByInterface(BadgeService.class.getName());
        mBadgeCallbackMsg = new BadgeService.BadgeCallback() {
            @Override
            public void update(BadgeService.SYTLE style, int count) {
                mNewMsgCount = count;
                if (mNewMsgCount + mNewServiceCount > 0) {
                    mMYSwitchTab.showRedPoint(0, 0);
                } else {
                    mMYSwitchTab.clearRedPoint(0);
                }
            }
        };
        mBadgeCallbackService = new BadgeService.BadgeCallback() {
            
            @Override
            public void update(BadgeService.SYTLE style, int count) {
                mNewServiceCount = count;
                if (mNewMsgCount + mNewServiceCount > 0) {
                    mMYSwitchTab.showRedPoint(0, 0);
                } else {
                    mMYSwitchTab.clearRedPoint(0);
                }
            }
        };
        
        // The receiver is registered even when logged out, so a later login broadcast can still
        // register the badges.
        registerBroadcastReceiver();
        
        // Badges are registered only with a live session; otherwise they wait for the login
        // broadcast.
        if (hasLogin()) {
            registBadgeService();
        }
    }
    
    /**
     * A session counts as present only when account info exists and carries a non-empty session
     * id.
     */
    private boolean hasLogin() {
        AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo != null && !StringUtils.isEmpty(accountInfo.getSessionId())) {
            return true;
        }
        return false;
    }

    /**
     * 选中指定tab并调整指示线
     */
    private void changeTabSwitchStatus(int index) {
        mMYSwitchTab.selectTabAndAdjustLine(index);
    }
    
    /**
     * Unregisters both badge callbacks and the local receiver so that neither calls back into this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelpFragment = null;
        mMessageListFragment = null;
        unregistBadgeService();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
    
    
    /**
     * Registers each callback under its own id and skips any callback that is null.
     */
    private void registBadgeService(){
        if(mBadgeService != null){
            if(mBadgeCallbackMsg != null){
                mBadgeService.register(REGISTER_ID, mBadgeCallbackMsg);
            }
            if(mBadgeCallbackService != null){
                mBadgeService.register(REGISTER_ID_SERVICE, mBadgeCallbackService);
            }
        }
    }

    private void unregistBadgeService(){
        if(mBadgeService != null){
            if(mBadgeCallbackMsg != null){
                mBadgeService.unregister(REGISTER_ID, mBadgeCallbackMsg);
            }
            if (mBadgeCallbackService != null){
                mBadgeService.unregister(REGISTER_ID_SERVICE, mBadgeCallbackService);
            }
        }
    }

    /**
     * Acknowledges both badge ids with the service and clears the tab 0 point locally at once,
     * without waiting for a callback with zero counts.
     */
    private void clearRedPoint(){
        if (mBadgeService != null){
            mBadgeService.acknowledge(REGISTER_ID);
            mBadgeService.acknowledge(REGISTER_ID_SERVICE);
        }
        mMYSwitchTab.clearRedPoint(0);
    }
    
    private void registerBroadcastReceiver(){
        // 先注销已注册的接收器，避免重复注册
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        mReceiver = new BadgeStatusChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // These three actions are the only ones handled, and onReceive branches on the same
        // strings.
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_CLEAR_RED_POINT");
        filter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");
        filter.addAction("com.norriria.login.ACTION_LOGIN_OUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }
    
    private class BadgeStatusChangeReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while the activity is finishing.
            if (intent == null || isFinishing()) {
                return;
            }
            if ("com.norriria.android.phone.common.constant.ACTION_CLEAR_RED_POINT".equals(intent.getAction())) {
                // 已读未读状态变更通知
                clearRedPoint();
            } else if ("com.norriria.login.ACTION_LOGIN_SUCCESS".equals(intent.getAction())) {
                // 登录成功后
                registerBroadcastReceiver();
                registBadgeService();
            } else if ("com.norriria.login.ACTION_LOGIN_OUT".equals(intent.getAction())) {
                //退登成功
                clearRedPoint();
                // The callbacks are removed after the acknowledgement above, so no further counts
                // reach the tab until the next login.
                unregistBadgeService();
            }
        }
    }
    
    /**
     * Serves fragments straight from mFragmentList. FragmentPagerAdapter calls getItem only for
     * positions whose tagged fragment is not already in the manager, which is why init reuses
     * restored fragments.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int index) {
            return mFragmentList.get(index);
        }
        
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
    
    /**
     * Falls back to a built-in domain when the config value is empty or is the literal text null.
     */
    private String getMobileHelpDomain() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String domain = configService.getConfig("mobile_help_h5_domain");
        if (StringUtils.isEmpty(domain) || "null".equals(domain)) {
            domain = "https://mobilehelp.example";
        }
        return domain;
    }
}
