/*
 * Base fragment for a home tab that shows server-driven rows in a pull-to-refresh RecyclerView
 * under a data-bound title bar. onCreateView inflates the subclass layout, and initView wires the
 * list, the overlap decoration, the scroll fade and the title binding. initData, from
 * LogindStateFragment, then registers login listeners and schedules the first query. Both
 * onDataSuccess and onDataError funnel into onRequestFinished, which compares the response JSON
 * with the previous one and rebuilds only on change: CommonDynamicViewParser builds the rows,
 * buildHeader binds the title bar, and a fresh adapter replaces the old one. Tab selection swaps
 * the tab icon and is deferred until the icon view exists.
 */
package com.norriria.android.phone.homeV320.finance.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.home.HomePageFragment;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.home.databinding.FragmentTitlebarV320Binding;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.homeV320.finance.CommonDynamicViewParser;
import com.norriria.android.phone.mvvm.ModuleParser;
import com.norriria.android.phone.mvvm.ViewUtils;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.MyTitleBarV320;
import com.norriria.android.phone.ui.CustomLayoutManager;

import java.util.List;

/**
 * 最基础的tab bizfragment
 */
public abstract class BaseTabBizFragment extends LogindStateFragment {


    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshWidget;
    private View mContentView = null;
    /**
     * Stays null until onTabChanged runs without an icon view; it then holds the pending selection
     * that onActivityCreated replays.
     */
    private Boolean initSelfShowed = null;

    private LinearLayout mTitleBar;

    private FragmentTitlebarV320Binding mTitleBinding;

    /**
     * JSON of the last handled response; onRequestFinished compares against it to detect changes,
     * and it starts null so the first response always counts as changed.
     */
    private String mCacheData;

    /**
     * Title-bar model from the latest header; the scroll listener writes its opacity.
     */
    private MyTitleBarV320 mTitleData;

    private int distanceY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view must exist before initView, which looks up every child inside it.
        mContentView = inflater.inflate(getLayoutRes(), container, false);
        initView();
        initData();
        return mContentView;
    }


    @Override
    protected void initView() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED"));
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        mSwipeRefreshWidget = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        // Replaces the adapter created in the LogindStateFragment constructor with one created now
        // that the list exists.
        mAdapter = initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without queryData's 3-second throttle.
                queryData(true, false);
            }
        });
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.asset_green));

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Pulls the row at adapter position 1 up by 167 dp so it overlaps row 0, which is
                // the header background model when the title bar parsed. Both branches pass the
                // same context, so the offset does not depend on login state.
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = -ViewUtils.dp2Pixel(167, AppUtils.hasLogin() ? BaseTabBizFragment.this.getContext() : BaseTabBizFragment.this.getContext());
                }
            }
        });

        //渐显
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mTitleData == null) {
                    return;
                }
                if(mTitleData.opacity == null) {
                    return;
                }
                if(recyclerView!=null&&mTitleData!=null) {
                    // Opacity grows linearly with scroll offset: 0 at the top, 0.5 at 100 px, 1 at
                    // 200 px, and above 1 past that since nothing clamps it.
                    mTitleData.opacity.set((float) recyclerView.computeVerticalScrollOffset() / 200);
                }

            }
        });

        mTitleBar = (LinearLayout) mContentView.findViewById(R.id.home_title_bar_wrap);
        // The title layout is attached into home_title_bar_wrap here; buildHeader later sets its
        // model.
        mTitleBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_titlebar_v320, mTitleBar, true);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshWidget() {
        return mSwipeRefreshWidget;
    }

    protected void onRequestFinished(int requestType, Object object, boolean success) {
        // The spinner stops on every outcome, including a null object.
        mSwipeRefreshWidget.setRefreshing(false);
        if (object == null) {
            return;
        }
        if (success) {
            // Only successes reach the superclass handler; errors still continue to update the UI
            // with whatever object they carry.
            super.onDataSuccess(requestType, object);
        }
        //data update
        String data = JSON.toJSONString(object);
        boolean needSaveDataToFile = false;
        Log.d("BaseTabBizFragment", "onDataSuccess:" + data);
        if (!TextUtils.equals(data, mCacheData)) {
            // A response whose JSON differs from the previous one counts as changed; the flag is
            // what lets updateUI rebuild.
            needSaveDataToFile = true;
        }
        mCacheData = data;

        // Any non-null object reaching here, from the error path too, must be a HomeResult for
        // this cast.
        updateUI((HomeResult) object, needSaveDataToFile, true);
    }

    @Override
    public void onDataError(int requestType, Object object) {
        // Runs the shared default error handling, then goes through the same update path with
        // success set to false.
        Request.defaultOnDataError(getActivity(), requestType, object, this);
        onRequestFinished(requestType, object, false);
    }

    @Override
    public void onDataSuccess(int requestType, Object object) {
        if (object == null) {
            // A null success falls back to bundled JSON: request type 1 (logged in) reads the
            // logged-in file, and any other type reads the logged-out one.
            object = JSON.parseObject(getDefaultData(requestType == 1), HomeResult.class);
        }
        onRequestFinished(requestType, object, true);
    }

    protected String getDefaultData(boolean isLogin) {
        if (isLogin) {
            return HomePageFragment.getJson(getContext(), getLoginedCachedFile());
        } else {
            return HomePageFragment.getJson(getContext(), getUnloginedCachedFile());
        }
    }

    private void updateUI(HomeResult data, boolean realChanged, boolean incrementRequest) {
        // Unchanged data keeps the current adapter and title bar as they are.
        if (!realChanged) {
            Log.d("BaseTabBizFragment", "updateUI data not change");
            return;
        }
        List dynamicViews = CommonDynamicViewParser.parse(getContext(), data);
        buildHeader(data.getHeader());
        // 重新刷新adapter
        mAdapter = newAdapter(dynamicViews);
        mRecyclerView.setAdapter(mAdapter);
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays a selection that onTabChanged could not apply earlier because the icon view was
        // not yet found.
        if (initSelfShowed !=null) {
            onTabChanged(initSelfShowed);
        }
    }

    @Override
    public void onRequestBegin(int requestType) {
    }

    @Override
    public void onRequestEnd(int requestType) {
    }

    @Override
    public void onUserTab() {
        super.onUserTab();
    }

    @Override
    public void onTabChanged(boolean showed) {
        super.onTabChanged(showed);

        ImageView img = getIconView();
        if (img != null) {
            img.setImageResource(showed ? getClickedIcon() : getNormalIcon());
        } else {
            // The state is kept for onActivityCreated, which calls onTabChanged again.
            initSelfShowed = showed;
        }
    }

    @Override
    public void onLeaveTab() {
        super.onLeaveTab();
    }

    @DrawableRes
    public abstract int getClickedIcon();

    @DrawableRes
    public abstract int getNormalIcon();

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract String getUnloginedCachedFile();

    public abstract String getLoginedCachedFile();

    public abstract ImageView getIconView();

    private void buildHeader(Section section) {
        List<ViewModel> headerList = ModuleParser.parse(getContext(), section);
        if (headerList != null && headerList.size() > 0) {
            // Only the first header model is used, and only when it is a MyTitleBarV320; otherwise
            // the previous title binding and mTitleData stay.
            if (headerList.get(0) != null && headerList.get(0) instanceof MyTitleBarV320) {
                MyTitleBarV320 myTitleBar = (MyTitleBarV320) headerList.get(0);
                mTitleBinding.setTitleBar(myTitleBar);
                mTitleData = myTitleBar;
            }
        }
    }
}
