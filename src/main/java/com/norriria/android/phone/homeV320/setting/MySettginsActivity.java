/*
 * Shows the settings screen as a list: on start and on each pull-to-refresh it builds an
 * IndexQueryRequest and sends it through requestDataWithCache with the settingV320 method.
 * Responses arrive in onDataSuccess or onDataError, and both go through onRequestFinished, which
 * stops the refresh spinner. On success, onRequestFinished compares the result's JSON with the
 * copy kept in mCacheData. Only changed data reaches updateUI, where parse turns the HomeResult
 * into view models (a SettingHeader, then each section's modules, then the footer) and a new
 * adapter replaces the old one. Scrolling fades the action_root bar out over the first 30 dp.
 */
package com.norriria.android.phone.homeV320.setting;

import com.norriria.android.bankstatement.utils.AppCompactUtils;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.home.HomePageFragment;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.home.databinding.ActivitySettingTitlebarV320Binding;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.homeV320.facade.HomeFacadeV320;
import com.norriria.android.phone.homeV320.finance.base.BaseTabFragmentViewAdapter;
import com.norriria.android.phone.mvvm.ModuleParser;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.ColorIconAction;
import com.norriria.android.phone.mvvm.vm.Image;
import com.norriria.android.phone.ui.CustomLayoutManager;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

public class MySettginsActivity extends CustomActivity {

    private int distanceY;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshWidget;
    private BaseTabFragmentViewAdapter mAdapter;
    private ActivitySettingTitlebarV320Binding mTitleBinding;
    /**
     * Time in ms of the last accepted user-triggered query; starting at zero lets the first one
     * through.
     */
    protected long mLastQueryTime = 0;
    /**
     * Created while the activity is built, so it runs on the main thread; message 0 runs a query
     * with the list cleared and no throttling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                queryData(true, false);
            }
        }
    };
    /**
     * JSON of the last successful result; an identical next result skips the list rebuild.
     */
    private String mCacheData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppCompactUtils().setTranslucentStatusBarLightCompat(this);
        setContentView(getLayoutRes());
        // Views must exist before initData, because the query it schedules ends in
        // onRequestFinished using mSwipeRefreshWidget and mRecyclerView.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        // A zero delay still goes through the message queue, so the first query runs after
        // onCreate has returned, not inside it.
        mHandler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(this));
        mAdapter = initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes isByUser false, so it bypasses the three-second throttle
                // in queryData.
                queryData(true, false);
            }
        });
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.asset_green));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // If action_root is not in the layout, scrolling changes nothing.
                View root = findViewById(R.id.action_root);
                if (root == null) {
                    return;
                }
                float distance = recyclerView.computeVerticalScrollOffset();
                // Alpha falls linearly from 1 at the top to 0 at 30 dp of offset; where 30 dp is
                // 90 px, an offset of 45 px gives 1 - 45/90 = 0.5, and past 90 px the value goes
                // below zero.
                float alpha = (1 - distance / ViewUtils.dp2Pixel(30, root.getContext()));
                root.setAlpha(alpha);
            }
        });
    }

    /**
     * needClear is passed unchanged to requestDataWithCache, always under task id 1.
     */
    protected void queryData(boolean needClear, boolean isByUser) {
        if (isByUser) { // 防止频繁请求
            // A user call within 3000 ms of the last accepted one only stops the spinner: last at
            // 10000 ms and now 12500 ms gives 2500 < 3000, so it returns.
            if (System.currentTimeMillis() - mLastQueryTime < 3*1000) {
                mSwipeRefreshWidget.setRefreshing(false);
                return;
            }
            // Only user calls record the time, so automatic queries never hold back a following
            // user refresh.
            mLastQueryTime = System.currentTimeMillis();
        }
        requestDataWithCache(1, HomeFacadeV320.class, getRpcMethod(), needClear, buildRequestData());
    }

    /**
     * Fills in the device id, an optional preview value from the launching intent's URI and, when
     * a LoginService is registered, the account's role id and user id.
     */
    protected IndexQueryRequest buildRequestData() {
        IndexQueryRequest indexQueryRequest = new IndexQueryRequest();
        indexQueryRequest.utdid = UTDevice.getUtdid(this);
        if (this != null && this.getIntent() != null && this.getIntent().getData() != null) {
            Uri uri = this.getIntent().getData();
            if (!TextUtils.isEmpty(uri.getQueryParameter("preview"))) {
                // The preview value also goes into the static PREVIEW_MODE, so it outlives this
                // activity; an absent or empty parameter leaves both untouched.
                IndexQueryRequest.PREVIEW_MODE = uri.getQueryParameter("preview");
                indexQueryRequest.preview = IndexQueryRequest.PREVIEW_MODE;
            }
        }
        LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (service != null) {
            indexQueryRequest.lastLoginRoleId = service.getAccountInfo().getRoleId();
            indexQueryRequest.alipayUserId = service.getAccountInfo().getAlipayUserId();
        }
        return indexQueryRequest;
    }

    /**
     * Both paths end here, and the spinner stops first, so it stops even for failures and null
     * results, which change nothing else.
     */
    protected void onRequestFinished(int taskId, Object result, boolean success) {
        mSwipeRefreshWidget.setRefreshing(false);
        if (success) {
            if (result == null) {
                return;
            }
            super.onDataSuccess(taskId, result);
            String data = JSON.toJSONString(result);
            android.util.Log.d("BaseTabBizFragment", "onDataSuccess:" + data);
            // Comparing serialized JSON detects equal content across separate response objects;
            // the first result always counts as changed because mCacheData starts null.
            boolean isDataChanged = !TextUtils.equals(data, mCacheData);
            mCacheData = data;
            updateUI((HomeResult)result, isDataChanged, true);
        }
    }

    @Override
    public void onDataError(int taskId, Object result) {
        // Default error handling runs first; onRequestFinished with success false then only clears
        // the spinner.
        Request.defaultOnDataError(this, taskId, result, this);
        onRequestFinished(taskId, result, false);
    }

    @Override
    public void onRequestBegin(int requestCode) {

    }

    @Override
    public void onRequestEnd(int requestCode) {

    }

    @Override
    public void onDataSuccess(int taskId, Object result) {
        // A null result is replaced by the text from getDefaultData, parsed into a HomeResult, so
        // the list still gets content.
        if (result == null) {
            result = getDefaultData();
            result = JSON.parseObject((String) result, HomeResult.class);
        }
        onRequestFinished(taskId, result, true);
    }

    protected String getDefaultData() {
        return HomePageFragment.getJson(this, "setting_profile.json");
    }

    //  根据业务返回结果，绑定到列表上
    private void updateUI(final HomeResult result, boolean dataChanged, final boolean openLoadMore) {
        if (!dataChanged) {
            android.util.Log.d("BaseTabBizFragment", "updateUI data not change");
            return;
        }
        List<ViewModel> viewModelList = new ArrayList<>();
        List<ViewModel> data = null;
        data = parse(this, result);
        if (data != null) {
            viewModelList.addAll(data);
        }
        // The whole adapter is replaced, not updated, so every row is recreated and rebound from
        // the new list.
        mAdapter = new MySettinsActivityViewAdapter(viewModelList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the list in display order: SettingHeader at index 0, then each section's modules in
     * section order, then the footer's modules. Null or empty lists from ModuleParser are skipped.
     */
    List<ViewModel> parse(Context context, HomeResult result) {
        List<ViewModel> viewModels = new ArrayList<>();
        SettingHeader action = new SettingHeader();
        viewModels.add(action);
        List<Section> sectionList = result.getSections();
        if (sectionList != null && sectionList.size() > 0) {
            for (Section section : sectionList) {
                // Only a section named section_mybank (any case) is searched for the
                // profile_mybank subsection that fills the header; the section is still parsed as
                // modules below, like every other section.
                if ("section_mybank".equalsIgnoreCase(section.getName())) {
                    if (sectionList != null && section.getSubSections() != null) {
                        List<Section> lsit = section.getSubSections();
                        for(Section section1 : lsit) {
                            if ("profile_mybank".equalsIgnoreCase(section1.getName())) {
                                // sectionData must hold an avatarButton with an icon object and a
                                // bgImage object, or the chained getJSONObject calls reach null
                                // and throw; a missing username, cardNo or bankTitle just leaves
                                // that field null.
                                JSONObject data = JSON.parseObject(section1.getSectionData());
                                action.userIcon = JSON.parseObject(data.getJSONObject("avatarButton").getJSONObject("icon").toJSONString(), Image.class);
                                action.userName = data.getString("username");
                                action.bgImage = JSON.parseObject(data.getJSONObject("bgImage").toJSONString(), Image.class);
                                action.scanActionUrl = "mybank://scancode/index?utseed=scancode";
                                action.cardNo = data.getString("cardNo");
                                action.bankTitle = data.getString("bankTitle");
                                action.avatarButton = JSON.parseObject(data.getJSONObject("avatarButton").toJSONString(),  ColorIconAction.class);
                            }
                        }
                    }
                }
                List<ViewModel> list = ModuleParser.parse(context, section);
                if (list != null && list.size() > 0) {
                    viewModels.addAll(list);
                }
            }
        }
        // The footer is appended after all sections, and also when the section list is null or
        // empty.
        List<ViewModel> result1 = ModuleParser.parse(context, result.getFooter());
        if (result1 != null && result1.size() > 0) {
            viewModels.addAll(result1);
        }

        return viewModels;
    }

    private List<ViewModel> buildHeader(Section section) {
        List<ViewModel> viewModels = new ArrayList<>();
        SettingHeader action = new SettingHeader();
        viewModels.add(action);
        return viewModels;
    }

    public int getLayoutRes() {
        return R.layout.activity_settings;
    }

    public BaseTabFragmentViewAdapter initAdapter() {
        return new MySettinsActivityViewAdapter(null, this);
    }

    public String getRpcMethod() {
        return "settingV320";
    }
}
