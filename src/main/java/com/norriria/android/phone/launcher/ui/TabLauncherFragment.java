/*
 * Hosts the launcher's tab pages. It builds one TabHost tab for each non-null fragment from
 * LauncherFragmentFactory, and a ViewPager whose pages are the same fragments, looked up through
 * mTabIdMaps by position. Selecting a tab moves the pager, since swiping is turned off, and
 * onPageScrolled pushes the pager's item back into the TabHost so both stay on one index. On each
 * change, every fragment is told whether it is selected, the previous one is told it was left, and
 * the new one gets onUserTab once it is resumed, with TrackIntegrator told of each exit and entry.
 * The selected tag is saved with instance state and replayed on an idle pass after restore, and
 * homeTabName is given once to the home tab and then cleared.
 */
package com.norriria.android.phone.launcher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.component.widget.MYInterceptTabHost;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.launcher.R;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.launcher.factory.LauncherFragmentFactory;
import com.norriria.mobile.commonui.widget.MYCustomViewPager;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：首页tab托管
 */
public class TabLauncherFragment extends Fragment
    implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, TabHost.TabContentFactory {
    private static final String                  TAG                   = "TabLauncherFragment";
    private LauncherFragmentFactory mLauncherFragmentFactory;
    private MYInterceptTabHost mTabHost;
    private MYCustomViewPager mViewPager;
    /**
     * tab 标签和显示对应id的map
     */
    private Map<Integer, String> mTabIdMaps = new ConcurrentHashMap<Integer, String>();
    /**
     * Fragments from the factory in tab order; null entries get no tab and are skipped by every
     * lookup and callback loop here.
     */
    private List<AbsLauncherFragment> mLauncherFragments;
    /**
     * Index of the tab shown before the current change; it stays -1 until the first onTabChanged,
     * so the first selection sends no leave callback.
     */
    private int mLastIndex = -1;
    /**
     * 主页 名称
     */
    private String homeTabName;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Order matters: the fragment list must be loaded before initTab walks it, and mTabIdMaps must
     * be filled before initViewpager sizes the adapter from it. Most other methods rely on the
     * fields set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLauncherFragmentFactory = new LauncherFragmentFactory(getActivity());
        mLauncherFragments = mLauncherFragmentFactory.getFragments();
        View rootView = inflater.inflate(R.layout.tab_launcher_fragment, container, false);
        mTabHost = (MYInterceptTabHost) rootView.findViewById(android.R.id.tabhost);
        mViewPager = (MYCustomViewPager) rootView.findViewById(R.id.viewPager_person);
        // Swiping is off, so only tab selection moves the pager.
        mViewPager.setCanScroll(false);
        initTab(container);
        initViewpager();
        return rootView;
    }

    /**
     * 设置当前显示tab
     * @param i
     */
    public void setCurrentTab(int i) {
        // Calls made before the view exists are ignored.
        if (mTabHost!=null){
            mTabHost.setCurrentTab(i);
        }
    }
    /**
     * 设置当前显示tab 通过tag
     * @param tag
     */
    public void setCurrentTabByTag(String tag){
        if (mTabHost!=null){
            // The index is read before switching so that picking the tab that is already shown can
            // be detected below.
            int previousTab = mTabHost.getCurrentTab();
            Log.d("launcher_test","TabLauncherFragment_before = "+previousTab);
            mTabHost.setCurrentTabByTag(tag);
            Log.d("launcher_test","TabLauncherFragment_next = "+tag);
            // TabHost reports -1 while it has no current tab, so there is nothing to compare.
            if(previousTab==-1){
                return;
            }
            final String currentId  = mTabIdMaps.get(previousTab);
            // Reached only when the home tab is picked again while already shown. TabHost sends no
            // change event when the same tab is set again, so the name and onUserTab are delivered
            // here instead of in onTabChanged.
            if(StringUtils.isNotEmpty(currentId) && currentId.equals(tag)&&currentId.equals("mybank://home/index")){
                Log.d("launcher_test","TabLauncherFragment-currentId = "+currentId);
                final AbsLauncherFragment launcherFragment = findLauncherFragmentById(tag);
                Bundle bundle = new Bundle();
                bundle.putString("tabName", homeTabName);
                launcherFragment.setParams(bundle);
                homeTabName = null;
                // onUserTab runs 1.5 seconds later on the main looper, through the captured final
                // fragment.
                Handler handler = new Handler(getActivity().getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.d("launcher_test","HomeTabFragment-onUserTab");
                        launcherFragment.onUserTab();
                    }
                }, 1500);
            }
        }
    }
    /**
     * 初始化tabhost
     * @param container
     */
    private void initTab(final ViewGroup container) {
        // setup() must run before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        mTabHost.setup();
        Map<Integer,String> tagUrl = new HashMap<Integer,String>();
        for (int i = 0; i < mLauncherFragments.size(); i++) {
            AbsLauncherFragment fragment = mLauncherFragments.get(i);
            if (fragment != null) {
                fragment.setContext(getActivity());
                // The tab tag is the fragment id, which onTabChanged and findLauncherFragmentById
                // later match against, ignoring case.
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(fragment.getFragmentId());
                tagUrl.put(i,fragment.getFragmentId());
                tabSpec.setIndicator(fragment.getIndicator(container));
                // 注意：内容参数设置成android.R.id.tabcontent是不会更新view的，
                // 切换的时候需要到viewpager对应的位置去获取fragment并且获取对应的view
                tabSpec.setContent(android.R.id.tabcontent);
                mTabHost.addTab(tabSpec );
                mTabIdMaps.put(i, fragment.getFragmentId());
            }
        }
        mTabHost.setUris(tagUrl);
        // The listener is set only after all tabs are added, so the automatic selection of tab 0
        // during addTab does not reach onTabChanged.
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * The adapter shares mTabIdMaps and uses the activity's support FragmentManager.
     */
    private void initViewpager() {
        LauncherPageFragmentAdapter pageFragmentAdapter = new LauncherPageFragmentAdapter(getActivity()
            .getSupportFragmentManager(), mTabIdMaps);
        mViewPager.setAdapter(pageFragmentAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The offscreen limit equals the page count, so every page is kept attached and its view
        // stays alive; the view checks in onLeaveTab and handleOnResume depend on this.
        mViewPager.setOffscreenPageLimit(pageFragmentAdapter.getCount());
        // The pager does not restore its own state; the selected tab tag is restored instead,
        // through onViewStateRestored.
        mViewPager.setSaveEnabled(false);
    }

    @Override
    public View createTabContent(String tag) {
        return null;
    }

    @Override
    public void onTabChanged(final String tabId) {
        Log.d("launcher_test","onTabChanged");
        // 变更当前tab显示的内容
        if (tabId != null) {
            // Each mapped fragment learns whether it is the new tab, by a case-insensitive id
            // match.
            for (Integer i : mTabIdMaps.keySet()) {
                AbsLauncherFragment launcherFragment = findLauncherFragmentById(mTabIdMaps.get(i));
                launcherFragment.onTabChanged(tabId.equalsIgnoreCase(launcherFragment.getFragmentId()));
            }
        }

        if (null != tabId) {
            // After the switch, the TabHost index is also the pager position.
            int currentIndex = mTabHost.getCurrentTab();
            // The previously shown fragment gets onLeaveTab and a tracking exit before the new one
            // is entered.
            if (mLastIndex != -1) {
                final AbsLauncherFragment launcherFragment = findLauncherFragmentById(mTabIdMaps.get(mLastIndex));
                launcherFragment.onLeaveTab();
                TrackIntegrator.getInstance().leaveFragment(launcherFragment);
            }
            mLastIndex = currentIndex;
            // false jumps straight to the page without a scroll animation.
            mViewPager.setCurrentItem(currentIndex, false);
            final AbsLauncherFragment launcherFragment = findLauncherFragmentById(tabId);
            if(null != launcherFragment){
                // The home tab consumes the pending name; it is cleared before setParams so later
                // changes pass null.
                if(mTabIdMaps.get(currentIndex).equals("mybank://home/index")){
                    Bundle bundle = new Bundle();
                    bundle.putString("tabName", homeTabName);
                    homeTabName = null;
                    launcherFragment.setParams(bundle);
                    Log.d("launcher_test","onTabChange");
                }
            }
            if(launcherFragment!=null) {
                // A page that has just been attached may not be resumed yet. It gets one retry
                // after 300 ms, and if it is still not resumed then, onUserTab is skipped for this
                // change.
                if (launcherFragment.isResumed()) {
                    TrackIntegrator.getInstance().enterFragment(launcherFragment);
                    launcherFragment.onUserTab();
                } else {
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 判断 当前Fragment是否可用用户位置
                            if (launcherFragment.isResumed()) {
                                TrackIntegrator.getInstance().enterFragment(launcherFragment);
                                launcherFragment.onUserTab();
                            }
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * Pages are in position order and the item id equals the position. Each page is found by the
     * id stored under that position in the shared map, so page i shows the fragment of tab i.
     */
    private class LauncherPageFragmentAdapter extends FragmentPagerAdapter {

        Map<Integer, String> mFragmentList = null;

        public LauncherPageFragmentAdapter(FragmentManager fm, Map<Integer, String> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            int id = (int) getItemId(position);
            return findLauncherFragmentById(mFragmentList.get(id));
        }

        @Override
        public int getCount() {
            // The count is the map size, one page per added tab.
            return mFragmentList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Linear, case-insensitive search by fragment id. It returns null when the list has not been
     * loaded or when no id matches.
     */
    private AbsLauncherFragment findLauncherFragmentById(String id) {
        if (null == mLauncherFragments) {
            return null;
        }
        for (AbsLauncherFragment fragment : mLauncherFragments) {
            if (fragment != null && fragment.getFragmentId().equalsIgnoreCase(id)) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存tag
        super.onSaveInstanceState(outState);
        // The current tag is saved under the key "TabLauncherFragment"; onViewStateRestored reads
        // the same key.
        outState.putString("TabLauncherFragment", mTabHost.getCurrentTabTag());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // There is no saved state on first creation, so nothing needs restoring.
        if (null == savedInstanceState) {
            return;
        }
        // 复原tag
        final String currentTabTag = savedInstanceState.getString("TabLauncherFragment");
        // 延后到空闲时处理
        Looper.myQueue().addIdleHandler(new OnResumeIdleHandler(currentTabTag));
    }

    /**
     * Replays handleOnResume with the restored tag once the main queue is idle, after the restore
     * pass has finished.
     */
    class OnResumeIdleHandler implements MessageQueue.IdleHandler {
        final String currentGroupId;
        OnResumeIdleHandler(String gid) {
            currentGroupId = gid;
        }
        @Override
        public boolean queueIdle() {
            handleOnResume(currentGroupId);
            Looper.myQueue().removeIdleHandler(this);
            // Returning false also drops the handler, so it runs only once.
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the pages: the shown tab gets onReturn and the others get
        // onRefresh.
        handleOnResume(mTabHost.getCurrentTabTag());
    }
    @Override
    public void onStop(){
        super.onStop();
        // Stopping counts as leaving the shown tab.
        onLeaveTab();
    }

    /**
     * Only the shown fragment, and only if its view exists, gets onLeaveTab.
     */
    public void onLeaveTab(){
        String currentTabTag = mTabHost.getCurrentTabTag();
        for (AbsLauncherFragment fragment : mLauncherFragments) {
            if (fragment != null && fragment.getView()!= null &&
                fragment.getFragmentId().equalsIgnoreCase(currentTabTag)) {
                fragment.onLeaveTab();
            }
        }
    }

    /**
     * Fragments without a view are skipped; the one matching the tag gets onReturn and every other
     * one gets onRefresh.
     */
    private void handleOnResume(String currentTabTag){
        if(null == mLauncherFragments) {
            return;
        }
        for (AbsLauncherFragment fragment : mLauncherFragments) {
            if (fragment != null && fragment.getView()!= null) {
                if (fragment.getFragmentId().equalsIgnoreCase(currentTabTag)) {
                    fragment.onReturn();
                } else {
                    fragment.onRefresh();
                }
            }
        }
    }

    /**
     * Fragment has no onKeyDown callback, so this runs only when the hosting activity forwards
     * keys. The shown fragment handles the key first; otherwise back on any tab but the first
     * returns to tab 0 and consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mTabHost != null) {
            String tag= mTabHost.getCurrentTabTag();
            AbsLauncherFragment fragment =findLauncherFragmentById(tag);
            if (fragment!=null){
                if(fragment.onKeyDown(keyCode, event)){
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mTabHost.getCurrentTab()!=0){
                    mTabHost.setCurrentTab(0);
                    return true;
                }
            }
        }
        // false lets the caller apply its default handling, such as closing on back from tab 0.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //矫正tab当前的Fragment
        if(null!=mViewPager&&null!=mTabHost) {
            int currentIndex = mViewPager.getCurrentItem();
            mTabHost.setCurrentTab(currentIndex);
        }

    }

    /**
     * 获取titlebar
     * @param v
     * @return
     */
    private MYTitleBar recursiveForTitleBar(View v){
        // Depth-first search that skips any view that is not VISIBLE, along with its whole
        // subtree, and returns the first MYTitleBar in child order, or null.
        MYTitleBar result = null;
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return result;
        }

        if (v instanceof MYTitleBar) {
            result = (MYTitleBar) v;
            return result;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i=0; i<=count-1; i++){
                View child = vg.getChildAt(i);
                result = recursiveForTitleBar(child);
                // The search stops at the first match, so an earlier child wins over a later one.
                if(result!=null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The value is kept until the next home tab selection, in onTabChanged or setCurrentTabByTag,
     * consumes it.
     */
    public void setHomeTabName(String tabName){
        homeTabName = tabName;
    }
    private String getHomeTabName(){
        return homeTabName;
    }

}
