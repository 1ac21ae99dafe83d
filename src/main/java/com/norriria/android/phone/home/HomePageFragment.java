/*
 * Builds a scrollable home page from a server result by requesting data when created and when its
 * tab is entered or pulled to refresh, with tag 1 for a logged-in user and 0 otherwise.
 * onDataSuccess uses the response, or the subclass's bundled default JSON when the response is
 * null. updateIfNeed compares the result's JSON with the last one shown and rebuilds the list only
 * when it changed, but it always reapplies the header colour to the status bar and the parent tab.
 * Subclasses supply the default data, the tracking id and the RPC method for each login state. A
 * floating star image can be added to or removed from the root layout depending on the title and
 * stored flags.
 */
package com.norriria.android.phone.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.home.facade.HomeFacade;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.mvvm.ModuleParser;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Header;
import com.norriria.android.phone.ui.CustomLayoutManager;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class HomePageFragment extends CustomFragment {
    private static final Logger LOG = LoggerFactory.getInstance("HomePageFragment");

    protected HomeAdapter mAdapter;

    /**
     * Stays true until the first updateUI finishes, so the load-finished broadcast goes out at
     * most once per fragment instance.
     */
    private boolean mFirstUpdate = true;

    protected RecyclerView mRecyclerView;

    protected SwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * JSON text of the last result passed to updateIfNeed; it starts null, so the first result
     * always counts as a change.
     */
    private String mCacheData;

    /**
     * Parsed header background colour, 0 until a header supplies a valid colour; it is pushed to
     * the status bar and to the parent tab after every result.
     */
    protected int mColor;

    protected String mColorString;

    /**
     * One list instance shared by every adapter made here; updateUI clears and refills it in
     * place.
     */
    protected List<ViewModel> mViewModels;

    protected FrameLayout mContentView;
    private HomeTabFragment mHomeTabFragment;//用于更新状态栏颜色
    private String mTitle;//用来判断是资产页还是贷款页


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setHomePageFragment(HomeTabFragment homePageFragment) {
        this.mHomeTabFragment = homePageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so initData and its request run only
        // once per fragment instance.
        if (mContentView != null) {
            return mContentView;
        }
        mContentView = (FrameLayout) inflater.inflate(R.layout.fragment_page_home, container, false);
        // initData must run before initView, because initView attaches mAdapter, which initData
        // creates.
        initData();
        initView();
        return mContentView;
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        mViewModels = new ArrayList<ViewModel>();
        mAdapter = new HomeAdapter(mViewModels);
        requestData(true);
    }

    /**
     * 初始化view
     */
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                requestData(false);
            }
        });
    }

    /**
     * 网络数据请求
     */
    protected void requestData(boolean isShowDialog) {
        // The tag chosen here (1 logged in, 0 not) comes back to onDataSuccess, where it picks
        // which default data to parse and the flag passed on.
        requestDataWithCache(AppUtils.hasLogin() ? 1 : 0, HomeFacade.class,
            getRpcMethod(AppUtils.hasLogin()), isShowDialog, buildHomeRequest());

    }
    @Override
    public void onDataSuccess(int tag, Object response) {
        super.onDataSuccess(tag, response);
        HomeResult homeResult;
        // A null response falls back to the subclass's default JSON for the same login state; if
        // that parses to null, nothing is updated.
        if(response == null){
            String data = getDefaultData(tag == 1);
            homeResult = JSON.parseObject(data, HomeResult.class);
        }else{
            homeResult = (HomeResult) response;
        }
        if (homeResult == null) {
            return;
        }
        updateIfNeed(homeResult, tag == 1 ? true : false);
    }



    @Override
    public void onRequestEnd(int tag) {
        super.onRequestEnd(tag);
        // Stops the pull-to-refresh spinner when a request ends, so a failed refresh does not
        // leave it spinning.
        mSwipeRefreshWidget.setRefreshing(false);
    }


    public void onLeaveTab() {
        TrackIntegrator.getInstance().logPageEndWithSpmId(getSpmId(AppUtils.hasLogin()), this, "MYBANKAPP", null);
    }

    public void onEnterTab() {
        // Entering the tab always refetches and starts page tracking; onLeaveTab ends it with the
        // spm id for the login state at that moment.
        requestData(true);
        TrackIntegrator.getInstance().logPageStartWithSpmId(getSpmId(AppUtils.hasLogin()), this);
    }
    /**
     * 根据id寻找view
     *
     * @param id
     * @return
     */
    protected View findViewById(int id) {
        // Works only after onCreateView has set mContentView; before that it throws a
        // NullPointerException.
        return mContentView.findViewById(id);
    }

    /**
     * 构造请求数据
     *
     * @return
     */
    protected IndexQueryRequest buildHomeRequest() {
        IndexQueryRequest request = new IndexQueryRequest();
        request.utdid = UTDevice.getUtdid(getContext());
        // A non-empty "preview" query parameter on the launching intent's data URI is written both
        // to the request and to the shared static PREVIEW_MODE.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            String preview = uri.getQueryParameter("preview");
            if (!TextUtils.isEmpty(preview)) {
                IndexQueryRequest.PREVIEW_MODE = uri.getQueryParameter("preview");
                request.preview = IndexQueryRequest.PREVIEW_MODE;
            }
        }
        // Without a login service the role and user id fields are simply left unset on the
        // request.
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            request.lastLoginRoleId = loginService.getAccountInfo().getRoleId();
            request.alipayUserId = loginService.getAccountInfo().getAlipayUserId();
        }
        return request;
    }

    /**
     * 请求网络数据
     *
     * @param method
     * @return
     */
    protected Observable<Object> requestHomeData(String method) {
        // Results are observed on the main thread, and the spinner is cleared on both completion
        // and error so a refresh always ends visually.
        return request(HomeFacade.class, method, buildHomeRequest()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
            @Override
            public void call() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
    }

    /**
     * 网络数据更新请求
     *
     * @param homeResult
     */
    private void updateIfNeed(HomeResult homeResult, boolean flag) {
        // Change detection is by serialized text: if the same result arrives twice, the strings
        // are equal, updateUI is skipped, and only the colour steps below run.
        String newResultStr = JSON.toJSONString(homeResult);
        boolean update = !android.text.TextUtils.equals(newResultStr, mCacheData);
        mCacheData = newResultStr;
        if (update) {
            updateUI(homeResult, flag);
        }
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.asset_green));
        // The status bar is recoloured only while the parent tab reports itself visible; the tab's
        // own colour is updated whenever a parent is set.
        if (mHomeTabFragment != null && mHomeTabFragment.isHomeTabVisiableToUser()) {
            AppUtils.setWindowStatusBarIntColor(getActivity(), mColor);
            setStatusBarMode(getActivity(), true);

        }
        if (mHomeTabFragment != null) {
            mHomeTabFragment.updateColor(mColor);
        }
    }
    private String ACTIVITY_URL = "https://render.alipay.com/p/h5/mybankH5Activity/www/activityPage.html?__webview_options__=pd%3DNO";
    private long mLastClickTime = 0;

    /**
     * 更新显示
     * @param homeResult
     */
    protected void updateUI(HomeResult homeResult, boolean isDataFromCache) {
        // The list is rebuilt in display order: header, then each section, then the footer; any
        // parse that yields null or an empty list adds nothing.
        mViewModels.clear();
        buildHeader(homeResult.getHeader());
        List<Section> sections = homeResult.getSections();
        if (sections != null && sections.size() > 0) {
            for (Section section : sections) {
                List<ViewModel> viewModels = ModuleParser.parse(getContext(), section);
                if (viewModels != null && viewModels.size() > 0) {
                    mViewModels.addAll(viewModels);
                }
            }
        }
        Section footer = homeResult.getFooter();
        List<ViewModel> viewModels = ModuleParser.parse(getContext(), footer);
        if (viewModels != null && viewModels.size() > 0) {
            mViewModels.addAll(viewModels);
        }
        // A fresh adapter is attached over the same shared list instead of notifying mAdapter, so
        // the RecyclerView rebinds everything.
        mRecyclerView.setAdapter(new HomeAdapter(mViewModels));
        if (mFirstUpdate == true) {
            // Tells local listeners that the home content has first been drawn.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED"));
        }
        mFirstUpdate = false;
    }

    /**
     * Only the first parsed header model can supply the colour, and only if it is a Header. A
     * value such as "FF6600" gets a leading '#' before parsing. An empty or unparsable value
     * leaves mColor and mColorString at their previous values.
     */
    private void buildHeader(Section header) {
        List<ViewModel> viewModels = ModuleParser.parse(getContext(), header);
        if (viewModels != null && viewModels.size() > 0) {
            mViewModels.addAll(viewModels);
            String color = "";
            if (viewModels.get(0) instanceof Header) {
                color = ((Header) viewModels.get(0)).getBgColor();
            }
            if (!TextUtils.isEmpty(color)) {
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                int colorResult;
                try {
                    colorResult = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    return;
                }
                mColorString = color;
                mColor = colorResult;
            }
        }
    }

    /**
     * 获取请求String
     *
     * @param context
     * @param filename
     * @return
     */
    public static String getJson(Context context, String filename) {
        // Reads a UTF-8 asset line by line and joins the lines with no separator. If the file
        // cannot be opened or read, the text read so far is returned, which is empty if opening
        // failed.
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open(filename), "utf-8"));
            String line = "";
            while (null != (line = br.readLine())) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    /**
     * Switches the status bar icons to dark when dark is true and back otherwise, only on API
     * levels above KitKat. The method is chosen by the AppUtils.getSystem() string: "sys_miui" and
     * "sys_flyme" use reflection, and any other value uses the standard flag from API 23 on.
     * Reflection failures are printed and otherwise ignored.
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if ("sys_miui".equals(AppUtils.getSystem())) {
                Class<? extends Window> clazz = activity.getWindow().getClass();
                try {
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // The flag serves as the mask, so passing 0 as the value clears it and passing
                    // the flag sets it.
                    extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("sys_flyme".equals(AppUtils.getSystem())) {
                try {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // The static flag bit is read with a null receiver, then OR-ed into or masked
                    // out of the per-window field, and setAttributes applies the change.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (dark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        // setSystemUiVisibility replaces all system UI flags, so other flags set
                        // earlier on the decor view are dropped.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        }
    }
        private ImageView starIcon;
    /**
     * Each hook receives the current login state, so one subclass can serve both logged-in and
     * logged-out pages.
     */
    abstract protected String getDefaultData(boolean withLogin);
    abstract protected String getSpmId(boolean withLogin);
    abstract protected String getRpcMethod(boolean withLogin);
    @Override
    public void onRequestBegin(int code) {
    }

    //控制星标显示的方法
    private void showStar(int i) {
        // Only 1 and 0 have an effect. With 1, a "close3Activity" config of "true" hides the star.
        // Otherwise, during the activity time the "资产" page shows it until "isFormed" is no longer
        // "false", and the "贷款" page always shows it. Other titles are left unchanged.
        if (i == 1) {
            String config = ((ConfigService) ServiceManager.findServiceByInterface(
                ConfigService.class.getName())).getConfig("close3Activity");
            if (config != null && config.equals("true")) {
                hideStar();
            } else {
                if (SharePreferenceUtils.getDataFromSharePreference(getContext(), "starActivity", "isActivityTime", "false").equals("true")) {
                    if (getTitle().equals("资产")) {
                        if (SharePreferenceUtils.getDataFromSharePreference(getContext(), "starActivity", "isFormed", "false").equals("false")) {
                            addStar();
                        } else {
                            hideStar();
                        }
                    }
                    if (getTitle().equals("贷款")) {
                        addStar();
                    }
                } else {
                    hideStar();
                }
            }

        }
        if (i == 0) {
            hideStar();

        }
    }

    /**
     * 隐藏星标
     */
    private void hideStar() {
        // Removal happens only if the star is currently a child, so a repeated hide does nothing.
        if (mContentView.indexOfChild(starIcon) != -1) {
            mContentView.removeView(starIcon);
        }
    }

    /**
     * 显示星标
     */
    private void addStar() {
        // A new star is built only when none is attached, so repeated calls never stack icons. The
        // title must be "资产" or "贷款" for anything to be added.
        if (mContentView.indexOfChild(starIcon) == -1) {
            starIcon = new ImageView(getContext());
            starIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            starIcon.setClickable(true);

            // The asset star is 73x70 dp with a 50 dp bottom margin in the bottom-right corner;
            // showing it logs an exposure, and tapping it logs a click and opens the H5 activity
            // page.
            if (getTitle().equals("资产")) {
                SpmTracker.expose(this, "a690.b6625", "MYBANKAPP");
                //将图片设置到imageView中
                starIcon.setImageResource(R.drawable.asset_big_star);
                //图片点击事件
                starIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmTracker.click(HomePageFragment.this, "a690.b6625.c14352.d26635", "MYBANKAPP");
                        Nav.from(getContext()).toH5(ACTIVITY_URL);
                    }
                });
                FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(ViewUtils.dp2Pixel(73, getContext()),
                    ViewUtils.dp2Pixel(70, getContext()));
                starParams.setMargins(0, 0, 0, ViewUtils.dp2Pixel(50, getContext()));
                starParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                mContentView.addView(starIcon, starParams);

            }
            // The loan star is 75x75 dp with a 52 dp bottom margin in the same corner, and it
            // opens an in-app URI instead of a web page.
            if (getTitle().equals("贷款")) {
                SpmTracker.expose(this, "a690.b6574", "MYBANKAPP");
                //将图片设置到imageView中
                starIcon.setImageResource(R.drawable.loan_small_star);
                //图片点击事件
                starIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 500 ms of the last accepted one are ignored; for example, a
                        // tap accepted at 1000 ms blocks one at 1300 ms but allows one at 1600 ms.
                        if (System.currentTimeMillis() - mLastClickTime > 500) {
                            mLastClickTime = System.currentTimeMillis();
                            SpmTracker.click(HomePageFragment.this, "a690.b6574.c14273.d26412", "MYBANKAPP");
                            Nav.from(getContext()).toUri("mybank://account/floatLayer?starType=bizStar&pageId=home_loan");
                        }
                    }
                });
                FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(ViewUtils.dp2Pixel(75, getContext()),
                    ViewUtils.dp2Pixel(75, getContext()));
                starParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                starParams.setMargins(0, 0, 0, ViewUtils.dp2Pixel(52, getContext()));
                mContentView.addView(starIcon, starParams);
            }
        }
    }

}
