/*
 * Shows a news tab either as a native list built from server-sent sections or as an embedded H5
 * web page, and the config key "newestHomeUseHybrid" picks which one. The view is inflated once
 * and then set up by initView and initData in that order; initData registers the view-model
 * layouts and the "news" preference listener. In native mode, each tab tap calls queryData, which
 * sends a cached request. The base class reports back through onRequestBegin, onRequestEnd and
 * onDataSuccess, and updateUI then rebuilds mViewModels and installs a fresh adapter that reads
 * that shared list. Boolean flags in the "news" SharedPreferences control the tab's red dot and
 * the credit-card section's new tag, and the preference listener hides either one when its flag is
 * written.
 */
package com.norriria.myNews;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.h5container.api.H5Page;
import com.norriria.android.phone.common.h5container.ui.H5AppServiceImpl;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.mvvm.ModuleInflater;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.ui.CustomLayoutManager;
import com.norriria.binding.MyModuleParser;
import com.norriria.facade.MyInfoRequest;
import com.norriria.facade.MyInfoResult;
import com.norriria.facade.MyNewsBiz;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.vm.MyInfoEmptyItem;
import com.norriria.vm.MyNewsCreditItem;
import com.norriria.vm.MyNewsHeader;
import com.norriria.vm.MyNewsItem;
import com.norriria.vm.MySectionHeader;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *desc 我的消息
 */
public class MyNewsFragment extends AbsLauncherFragment {

    /**
     * Shared static logger; it also traces adapter view creation and binding.
     */
    public static final Logger LOG = LoggerFactory.getInstance("MyNewsFragment");
    //服务端返回空数据时使用的默认数据
    private String DEFAULT_DATA = "{\n" +
            "\"footer\": {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"04\",\n" +
            "\"parentStyleId\": \"04\",\n" +
            "\"baseStyleId\": \"04\"\n" +
            "},\n" +
            "\"name\": \"footer\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"示例公司\",\n" +
            "\"title\": \"随时为你服务\",\n" +
            "\"backgroundImage\": {\n" +
            "\"height\": 0,\n" +
            "\"name\": \"\",\n" +
            "\"width\": 0,\n" +
            "\"url\": \"\"\n" +
            "}\n" +
            "}\n" +
            "},\n" +
            "\"sections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@102\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"newest_data_group\",\n" +
            "\"subSections\": [{\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1001\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"newest_data_section_item\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"2017-11-11 11:11\",\n" +
            "\"title\": \"示例公司成立2周年，服务小微客户助力小微\",\n" +
            "\"subTitleColor\": \"#B6B6B6\",\n" +
            "\"action\": \"http://alipay.com\",\n" +
            "\"image\": {\n" +
            "\"height\": \"68\",\n" +
            "\"name\": \"资讯图片\",\n" +
            "\"width\": \"97\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/grimTyWOKKhBKZrlONHw.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#000000\"\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1001\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"newest_data_section_item\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"2017-11-11 11:11\",\n" +
            "\"title\": \"示例公司成立2周年，服务小微客户助力小微\",\n" +
            "\"subTitleColor\": \"#B6B6B6\",\n" +
            "\"action\": \"http://alipay.com\",\n" +
            "\"image\": {\n" +
            "\"height\": \"68\",\n" +
            "\"name\": \"资讯图片\",\n" +
            "\"width\": \"97\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/grimTyWOKKhBKZrlONHw.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#000000\"\n" +
            "}\n" +
            "}, {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@1001\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"newest_data_section_item\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"2017-11-11 11:11\",\n" +
            "\"title\": \"示例公司成立2周年，服务小微客户助力小微\",\n" +
            "\"subTitleColor\": \"#B6B6B6\",\n" +
            "\"action\": \"http://alipay.com\",\n" +
            "\"image\": {\n" +
            "\"height\": \"68\",\n" +
            "\"name\": \"资讯图片\",\n" +
            "\"width\": \"97\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/grimTyWOKKhBKZrlONHw.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#000000\"\n" +
            "}\n" +
            "}],\n" +
            "\"sectionData\": {\n" +
            "\"title\": \"资讯列表\",\n" +
            "\"titleColor\": \"#000000\"\n" +
            "}\n" +
            "}],\n" +
            "\"fromV10\": false,\n" +
            "\"showType\": 0,\n" +
            "\"success\": true,\n" +
            "\"header\": {\n" +
            "\"style\": {\n" +
            "\"styleId\": \"3@101\",\n" +
            "\"parentStyleId\": \"3\",\n" +
            "\"baseStyleId\": \"3\"\n" +
            "},\n" +
            "\"name\": \"header\",\n" +
            "\"subSections\": [],\n" +
            "\"sectionData\": {\n" +
            "\"subTitle\": \"2107-11-11 11:11\",\n" +
            "\"title\": \"示例公司成立2周年，服务小微客户助力小微客户成长\",\n" +
            "\"subTitleColor\": \"#ffffff\",\n" +
            "\"action\": \"http://alipay.com\",\n" +
            "\"navigationBarBgColor\":\"#00C2C2\",\n" +
            "\"image\": {\n" +
            "\"height\": \"68\",\n" +
            "\"name\": \"bg\",\n" +
            "\"width\": \"97\",\n" +
            "\"url\": \"https://gw.alipayobjects.com/zos/rmsportal/grimTyWOKKhBKZrlONHw.png\"\n" +
            "},\n" +
            "\"titleColor\": \"#ffffff\"\n" +
            "}\n" +
            "}\n" +
            "}\n";

    /**
     * Passed to requestDataWithCache and checked again in onDataSuccess; only responses carrying
     * this code are turned into list rows or replaced by DEFAULT_DATA.
     */
    private static final int REQUEST_CODE_INDEX_QUERY = 0x17; // 请求码

    private MYTitleBar mTitleBar; // 标题栏

    /**
     * Built in createWebView; its "url" entry records the address the page was created with or
     * last switched to, and onUserTab compares that entry against the current config.
     */
    private Bundle mLaunchParam;

    /**
     * Native list inside mSwipeRefreshWidget; pulling that widget calls queryData.
     */
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * Wraps the web container; pulling it calls loadUrl instead of queryData.
     */
    private SwipeRefreshLayout mWebviewSwipe;

    /**
     * Stays null until the first createWebView call; loadUrl and onUserTab use null to choose
     * between creating the page and reloading it.
     */
    private H5Page mH5Page;
    /**
     * Root view, inflated only once and returned again on later onCreateView calls, so the subview
     * fields keep pointing at the same views.
     */
    private ViewGroup mContentView;
    private ImageView starIcon;

    private ViewGroup mWebviewContainer; // webview容器
    /**
     * Starts as white, and updateUI replaces it when the server sends a valid navigation colour;
     * it tints the title bar and the refresh spinners.
     */
    private int bgColor = Color.parseColor("#FFFFFF");
    /**
     * Epoch milliseconds of the last accepted query; the starting value of 0 lets the first query
     * through the 3-second throttle.
     */
    private long mLastQueryTime = 0;
    /**
     * Flat list with one entry per row; the adapter uses an index into it as both the position and
     * the view type.
     */
    private List<ViewModel> mViewModels = new ArrayList<>();
    /**
     * Observable taken from the credit-card section header during binding; the preference listener
     * and onBindViewHolder flip it to hide or show the new tag.
     */
    private ObservableBoolean mIsFirstShow;
    /**
     * JSON of the last response, compared with each new response so that identical data does not
     * rebuild the list.
     */
    private String mCacheData;
    /**
     * Assigned in getIndicator; the preference listener hides it.
     */
    private View mRedDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Page-creation tracking event, fired on every onCreateView, even when the cached root is
        // reused.
        SpmTracker.onPageCreate(getContext(), "a453.b5006");
        // The layout is inflated and the views are looked up only the first time; later calls
        // return the same root.
        if (mContentView == null) {
            mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_mynews, container, false);

            mTitleBar = (MYTitleBar) mContentView.findViewById(R.id.myNews_titleBar);
            mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.myNews_recyclerView);
            mSwipeRefreshWidget = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_widget);
            mWebviewSwipe = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_webview);
            mWebviewContainer = (ViewGroup) mContentView.findViewById(R.id.webview_container);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData; both rely on the views found in onCreateView.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        //titlebar
        mTitleBar.setBackGroundColor(bgColor);
        mTitleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
        //数据展示
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        LOG.d("mViewModel" + mViewModels.size());
        // An adapter is set here only when rows already exist, for example when the view is
        // rebuilt after data has loaded; otherwise updateUI sets it.
        if (mViewModels.size() != 0) {
            MyNewsAdapter adapter = new MyNewsAdapter();
            mRecyclerView.setAdapter(adapter);
        }
        //下拉刷新
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryData(); // 查询数据
            }
        });
        // The spinner scales in and settles 80 px below the top instead of its default spot.
        mSwipeRefreshWidget.setProgressViewOffset(true, 0, 80);
        mSwipeRefreshWidget.setColorSchemeColors(bgColor);

        // webview下拉刷新
        mWebviewSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUrl();
            }
        });
        mWebviewSwipe.setProgressViewOffset(true, 0, 80);
        mWebviewSwipe.setColorSchemeColors(bgColor);
        // Tints the status bar with the starting colour; later colour changes in updateUI affect
        // only the title bar and spinner.
        AppUtils.setWindowStatusBarIntColor(getActivity(), bgColor);
    }

    @Override
    protected void initData() {
        //注册布局与VM的绑定
        ModuleInflater.from(getContext()).registerModule(MyNewsHeader.class, R.layout.fragment_news_header, "header");
        ModuleInflater.from(getContext()).registerModule(MyNewsItem.class, R.layout.fragment_news_item, "item");
        ModuleInflater.from(getContext()).registerModule(MySectionHeader.class, R.layout.fragment_news_sectionheader, "sectionHeader");
        ModuleInflater.from(getContext()).registerModule(MyInfoEmptyItem.class, R.layout.fragment_myinfo_empty, "empty");
        ModuleInflater.from(getContext()).registerModule(MyNewsCreditItem.class, R.layout.fragment_news_credit_item, "creditItem");

        // The listener sits in a field because SharedPreferences does not keep a strong reference
        // to its listeners; onDestroy unregisters the same instance.
        SharedPreferences sp = getContext().getSharedPreferences("news", Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(mListener);

    }

    /**
     * 根据配置决定是否使用h5
     */
    private boolean isShowH5() {
        // Only the exact value "NO" selects native mode; null or any other value selects H5.
        // Either way the method also toggles view visibility as a side effect.
        String useHybrid = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("newestHomeUseHybrid");
        if (useHybrid != null && useHybrid.equals("NO")) {
            mTitleBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
            mWebviewSwipe.setVisibility(View.GONE);
            mWebviewContainer.setVisibility(View.GONE);
            return false;
        } else {
            mTitleBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeRefreshWidget.setVisibility(View.GONE);
            // On API 18 and lower the swipe wrapper and container stay hidden, because
            // createWebView adds the page directly to mContentView on those versions.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebviewSwipe.setVisibility(View.GONE);
                mWebviewContainer.setVisibility(View.GONE);
            } else {
                mWebviewSwipe.setVisibility(View.VISIBLE);
                mWebviewContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }


    /**
     * 从配置读取h5地址，未配置时使用默认地址
     */
    private String getH5Url() {
        // A missing config value falls back to the built-in default address; an empty string is
        // returned as it is.
        String url = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("newestHomeIndexUrl");
        if (url != null)
            return url;
        else
            return "https://render.alipay.com/p/f/jexnnd28/index.html";
    }

    /**
     * 创建webview
     */
    private void createWebView(ViewGroup webviewContainer) {
        // A fresh bundle is built on every call, and the H5 service's createPage reads these keys.
        mLaunchParam = new Bundle();
        mLaunchParam.putString("url", getH5Url());
        mLaunchParam.putString("backBehavior","back");
        mLaunchParam.putBoolean("showLoading", true);
        mLaunchParam.putBoolean("pullRefresh", true);
        mLaunchParam.putString("sessionId", "news");
        // createPage is called on the concrete H5AppServiceImpl, so the service found for
        // H5AppService has to be that class.
        mH5Page = ((H5AppServiceImpl) ServiceManager.findServiceByInterface(H5AppService.class.getName())).createPage(getActivity(), mLaunchParam);

        RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mH5Page.getContentView().setBackgroundColor(0xffffff);
        mH5Page.getContentView().setVerticalScrollBarEnabled(false);
        // Uses the same API-level split as isShowH5, so the page goes into whichever parent is
        // visible.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mContentView.addView(mH5Page.getContentView(), webViewLp);
        } else {
            webviewContainer.addView(mH5Page.getContentView(), webViewLp);
        }
    }

    private void loadUrl() {
        // The first pull creates the page; later pulls clear the WebView cache, reload the current
        // URL and stop the spinner.
        if (mH5Page == null) {
            createWebView(mWebviewContainer);
        } else {
            if (null != mH5Page.getWebView())
                mH5Page.getWebView().clearCache(true);
            mH5Page.loadUrl(mH5Page.getUrl());
            mWebviewSwipe.setRefreshing(false);
        }
    }

    /**
     * 封装请求参数
     */
    protected MyInfoRequest makeRequestData() {
        MyInfoRequest request = new MyInfoRequest();
        // Device identifier sent with every request.
        request.utdid = UTDevice.getUtdid(getContext());
        // The guards let preview mode apply only when the activity was started with a data URI
        // whose "preview" query parameter is non-empty.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            if (!TextUtils.isEmpty(uri.getQueryParameter("preview"))) {
                // Also stored in a static field of MyInfoRequest, so the preview value outlives
                // this request object.
                MyInfoRequest.PREVIEW_MODE = uri.getQueryParameter("preview");
                request.preview = MyInfoRequest.PREVIEW_MODE;
            }
        }

        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // The role id of the current account is included only when a login service is found.
        if (loginService != null) {
            request.lastLoginRoleId = loginService.getAccountInfo().getRoleId();
        }
        return request;
    }

    /**
     * 查询数据
     */
    protected void queryData() {
        // 3秒内重复查询，不处理
        if (System.currentTimeMillis() - mLastQueryTime <= 3000) {
            if (mSwipeRefreshWidget.isRefreshing()) {
                mSwipeRefreshWidget.setRefreshing(false);
            }
            mTitleBar.stopProgressBar();
            return;
        }
        // The timestamp is taken before the request is sent, so the throttle counts from when a
        // query starts, not when it finishes.
        mLastQueryTime = System.currentTimeMillis();
        // The response comes back through onDataSuccess tagged with REQUEST_CODE_INDEX_QUERY.
        requestDataWithCache(REQUEST_CODE_INDEX_QUERY, MyNewsBiz.class, "getUnLoginNews", true, makeRequestData());
    }

    /**
     * 界面更新
     *
     * @param myInfoResult
     * @param isChanged
     */
    private void updateUI(MyInfoResult myInfoResult, boolean isChanged) {
        // When the JSON is unchanged, the current list and adapter are kept as they are.
        if (!isChanged) {
            LOG.d("updateUI data not change");
            return;
        }

        // The list is cleared before parsing, so a result with no sections leaves the list empty.
        mViewModels.clear();
        List<Section> sections = myInfoResult.getSections();

        if (sections != null && sections.size() > 0) {
            for (Section section : sections) {
                // One section can expand into several rows; sections that parse to null or nothing
                // are skipped.
                List<ViewModel> models = MyModuleParser.parse(getContext(), section);
                if (models == null || models.size() <= 0) {
                    continue;
                }
                mViewModels.addAll(models);
            }
        }

        // The navigation colour is read from a static field on MyModuleParser once all sections
        // have been parsed.
        if (MyModuleParser.news_navColor != null) {
            // Accepts "#" plus 6 or 8 hex digits, such as "#00C2C2" or "#FF00C2C2". Values like
            // "#FFF" or "red" fail the match, and bgColor keeps its previous value.
            Pattern pattern = Pattern.compile("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$");
            Matcher matcher = pattern.matcher(MyModuleParser.news_navColor);
            if (matcher.matches()) {
                bgColor = Color.parseColor(MyModuleParser.news_navColor);
            }
        }

        mTitleBar.setBackGroundColor(bgColor);
        mSwipeRefreshWidget.setColorSchemeColors(bgColor);
        //数据展示
        MyNewsAdapter adapter = new MyNewsAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestBegin(int requestCode) {
        if (!mSwipeRefreshWidget.isRefreshing()) {
        }
        // The title-bar progress bar starts for every request; onRequestEnd stops it.
        mTitleBar.startProgressBar();
    }

    @Override
    public void onRequestEnd(int requestCode) {
        super.onRequestEnd(requestCode);
        // Ends the pull-to-refresh animation when the request finishes, whatever the outcome.
        if (mSwipeRefreshWidget.isRefreshing()) {
            mSwipeRefreshWidget.setRefreshing(false);
        }
        mTitleBar.stopProgressBar();
    }

    @Override
    public void onDataSuccess(int requestCode, Object data) {
        super.onDataSuccess(requestCode, data);
        // A null index-query result is replaced by DEFAULT_DATA parsed into MyInfoResult, so the
        // page still shows placeholder sections.
        if (data == null && requestCode == REQUEST_CODE_INDEX_QUERY) {
            data = JSON.parseObject(DEFAULT_DATA, MyInfoResult.class);
        }

        // The cache is updated for every request code, but only index-query results below go on to
        // updateUI.
        String dataJson = JSON.toJSONString(data);
        LOG.d("onDataSuccess:" + dataJson);
        // TextUtils.equals treats two nulls as equal, and a null cache differs from any non-null
        // JSON.
        boolean isChanged = !TextUtils.equals(dataJson, mCacheData);
        mCacheData = dataJson;
        // 刷新首页数据
        if (data instanceof MyInfoResult && requestCode == REQUEST_CODE_INDEX_QUERY) {
            updateUI((MyInfoResult) data, isChanged);
        }
    }

    /**
     * Each row gets its own view type, so holders are never shared between positions and each one
     * inflates its model's layout once.
     */
    class MyNewsAdapter extends RecyclerView.Adapter<MyNewsAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LOG.d("onCreateViewHolder:" + viewType);
            View view;
            Context context = parent.getContext();
            // A generic wrapper item is inflated first; the model's registered layout is then
            // inflated into it and attached.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_recyler_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // Because viewType equals the position, this picks the model at that row to decide
            // which registered class to inflate.
            holder.viewDataBinding = ModuleInflater.from(context).inflate(LayoutInflater.from(context),
                    mViewModels.get(viewType).getClass(), (ViewGroup)holder.itemView, true);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            LOG.d("onBindViewHolder:" + position);
            ViewModel vm = mViewModels.get(position);
            // For a section header whose title contains "信用卡", its showNewTag observable is
            // captured so the preference listener can clear it later.
            if (vm instanceof MySectionHeader) {
                MySectionHeader mySectionHeader = (MySectionHeader) vm;
                String title = mySectionHeader.getTitle();
                if (title.indexOf("信用卡") >= 0) {
                    mIsFirstShow = mySectionHeader.showNewTag;
                }
                // showFirstTag returns true while "showNewTag" has never been written, so the tag
                // shows until that preference changes.
                if (mIsFirstShow != null && showFirstTag("showNewTag")) {
                    mIsFirstShow.set(true);
                }
            }
            // The view model is serialized and compared with the JSON last bound to this holder;
            // binding is skipped when they match.
            String data = JSON.toJSONString(vm);
            if (TextUtils.equals(data, holder.data)) { // 数据没有变化，不刷新界面
                return;
            }
            holder.data = data;
            ModuleInflater.from(holder.itemView.getContext()).bindingData(holder.viewDataBinding, vm);
        }

        @Override
        public int getItemCount() {
            return mViewModels != null ? mViewModels.size() : 0 ;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row's type unique; see onCreateViewHolder.
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * JSON of the model last bound here; it starts null, so the first bind always goes
             * through.
             */
            String data;
            ViewDataBinding viewDataBinding;

            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any write to "showNewTag" hides the captured new tag.
            if (key.equals("showNewTag") && mIsFirstShow != null) {
                mIsFirstShow.set(false);
            }
            // A change to "showRedDot", such as the write in onUserTab, hides the tab's red dot.
            if (key.equals("showRedDot")) {
                mRedDot.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View getIndicator(ViewGroup parent) {
        View indicator = null;
        // Builds the tab indicator from the base class's mContext and keeps the dot view for later
        // hiding.
        indicator = LayoutInflater.from(mContext).inflate(R.layout.fragment_news_indicator, parent, false);
        mRedDot = indicator.findViewById(R.id.news_indicator_dot);
        ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String isShowH5 = service.getConfig("newestHomeUseHybrid");
        // The dot shows only when "showRedDot" is unset or true and native mode ("NO") is
        // configured; in H5 mode it stays hidden.
        if (this.showFirstTag("showRedDot") && "NO".equals(isShowH5)) {
            mRedDot.setVisibility(View.VISIBLE);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
        return indicator;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key events to other handlers.
        return false;
    }

    @Override
    public void onReturn() {
        // Returning to this tab re-queries, still subject to the 3-second throttle.
        queryData();
    }

    @Override
    public void onUserTab() {
        SpmTracker.click(getContext(), "a445.b5006.c11217.d23330", "MYBANKAPP");
        // Tapping the tab while the dot is visible stores false; the commit notifies mListener,
        // which hides the dot.
        if (mRedDot != null && mRedDot.getVisibility() == View.VISIBLE) {
            SharedPreferences sp = getContext().getSharedPreferences("news", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("showRedDot", false);
            editor.commit();
        }
        // isShowH5 also switches which views are visible before the branch runs.
        if (isShowH5()) {
            if (mH5Page == null) {
                createWebView(mWebviewContainer);
            } else {
                String url = getH5Url();
                // The page is reloaded only when the configured URL differs from the one recorded
                // in mLaunchParam, and the new URL is then recorded.
                if (url != null && !url.equals(mLaunchParam.get("url"))) {
                    mH5Page.loadUrl(url);
                    mLaunchParam.putString("url", url);
                }
            }
        } else {
            // Native mode re-queries on every tap, limited by the throttle in queryData.
            queryData();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 展示小星星
     */
    private void showStar() {
        // The star stays only for a logged-in user when "close3Activity" is not "true" and the
        // "isActivityTime" flag in "starActivity" is "true"; in every other case it is removed.
        if (AppUtils.hasLogin()) {
            String config = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("close3Activity");
            if (config != null && config.equals("true")) {
                // indexOfChild returns -1 for a null starIcon, so these checks also work before
                // the star has been created.
                if (mContentView.indexOfChild(starIcon) != -1) {
                    mContentView.removeView(starIcon);
                }
                return;
            }
            String attr = SharePreferenceUtils.getDataFromSharePreference(getContext(), "starActivity", "isActivityTime", "false");
            if (attr.equals("true")) {
                SpmTracker.expose(getContext(), "a690.b6572", "MYBANKAPP");
                if (mContentView.indexOfChild(starIcon) == -1) {
                    starIcon = new ImageView(getContext());
                    starIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    starIcon.setClickable(true);
                    starIcon.setImageResource(R.drawable.news_small_star);
                    starIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 500 ms debounce using mLastQueryTime, the same timestamp queryData
                            // checks, so a star tap also delays the next query.
                            if (System.currentTimeMillis() - mLastQueryTime > 500) {
                                mLastQueryTime = System.currentTimeMillis();
                                SpmTracker.click(MyNewsFragment.this, "a690.b6572.c14269.d26409", "MYBANKAPP");
                                Nav.from(getContext()).toUri("mybank://account/floatLayer?starType=bizStar&pageId=biz_news");
                            }
                        }
                    });
                    // A 75 dp square pinned bottom-right, 152 dp above the bottom edge.
                    FrameLayout.LayoutParams starLp = new FrameLayout.LayoutParams(ViewUtils.dp2Pixel(75, getContext()),
                            ViewUtils.dp2Pixel(75, getContext()));
                    starLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    starLp.setMargins(0, 0, 0, ViewUtils.dp2Pixel(152, getContext()));
                    mContentView.addView(starIcon, starLp);
                }
            } else {
                if (mContentView.indexOfChild(starIcon) != -1) {
                    mContentView.removeView(starIcon);
                }
            }
        } else {
            if (mContentView.indexOfChild(starIcon) != -1) {
                mContentView.removeView(starIcon);
            }
        }
    }

    @Override
    public void onLeaveTab() {
        super.onLeaveTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
        // Unregisters the listener that initData registered, using the same "news" preferences
        // file.
        SharedPreferences sp = getContext().getSharedPreferences("news", Context.MODE_PRIVATE);
        sp.unregisterOnSharedPreferenceChangeListener(mListener);
    }

    public boolean showFirstTag(String tag) {
        SharedPreferences sp = getContext().getSharedPreferences("news", Context.MODE_PRIVATE);
        // A missing key counts as true, so each flag stays on until it is first written.
        return sp.getBoolean(tag, true);
    }
}
