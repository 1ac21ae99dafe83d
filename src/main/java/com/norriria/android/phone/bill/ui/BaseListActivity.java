/*
 * Runs a generic list screen that lets subclasses supply the data list, row views, filter
 * parameters and the actual request through overridable hooks, while this class switches between
 * the loading, normal and tip views. Every load path ends in onLoadData: first entry, pull
 * refresh, load more, retry, a filter pick and an account broadcast. Results come back through
 * onDataSuccess, onDataError or onRpcException, which update the adapter footer, the account
 * status and the visible view. These paths share the load-more flag, the filter-condition flags
 * and the account status, and the account status decides whether item clicks go through. init
 * calls onInit, initView and initData before the first onLoadData, so subclass state must be ready
 * by then.
 */
package com.norriria.android.phone.bill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.adapter.BaseListAdapter;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.mobile.commonui.widget.MYDefaultPullRefreshOverView;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

/**
 * 列表页通用基类，本类实现了中间区域的业务流控制，列表数据与筛选条件由子类提供
 */
public class BaseListActivity<T> extends CustomActivity implements OnResultListener, GetItemViewCallback {
    protected static final int MAX_TRANS_NAME_LENGTH = 15;

    /**
     * Request code accepted by onDataSuccess and onDataError; results with any other code are
     * ignored by those two handlers, while onRpcException does not check it.
     */
    protected static final int REQUEST_HOME_FORMINFO = 10;
    /**
     * Values held in mAccountStatus; any value other than normal makes checkAccountStatusIsNormal
     * block item clicks with a dialog.
     */
    private static final int ACCOUNT_STATUS_NORMAL = 0;
    private static final int ACCOUNT_STATUS_ACCOUNT_LOCK = 1;
    private static final int ACCOUNT_STATUS_ID_EXPIRED = 2;
    /**
     * Compared against CommonResult.resultCode: the first two set the account status in
     * setAccountStatus, and the third picks the warning tip in showDefaultErrorView.
     */
    private static final String RESULT_CODE_ACCOUNT_LOCK = "AE15115020001001";
    private static final String RESULT_CODE_ID_EXPIRED = "AE15115020001002";
    private static final String RESULT_CODE_ACCOUNT_LOW = "AE15115020001011";
    // 列表
    protected MYListView mListView;
    // 加载布局
    protected MYLoadingView mLoadingView;

    /**
     * Hosts mDrawerMenu; it starts locked closed and is unlocked only by setPickView.
     */
    protected DrawerLayout mDrawerLayout;
    // 账单筛选布局
    protected PickConditionView mDrawerMenu;

    // 列表展示所需的Adapter
    private BaseListAdapter mAdapter;
    // 模块下拉用于刷新的组件布局
    protected SwipeRefreshLayout mPullRefreshView;
    private MYDefaultPullRefreshOverView mDefaultPullRefreshOverView;
    // 特殊状态提示布局
    protected MYFlowTipView mFlowTipView;
    /**
     * Its generic button toggles the filter drawer, and its progress bar runs between
     * onRequestBegin and onRequestEnd.
     */
    protected MYTitleBar mTitleBar;
    // 是否展示了分页
    private boolean mIsShowLoadMore = false;

    private boolean mIsConditionChanged = false;
    /**
     * Starts true; once a pick sets it false, an empty result shows the generic nothing-found
     * string instead of onGetErrorText.
     */
    private boolean mIsDefaultCondition = true;
    // 账户状态
    private int mAccountStatus = ACCOUNT_STATUS_NORMAL;
    // 是否启用筛选抽屉
    private boolean mEnableDrawerLayout = true;
    // 是否需要锁定账户
    private boolean mEnableLockAccount = true;

    /**
     * Both actions lead to the same auto-refresh, which re-requests the first page so the account
     * status is read again.
     */
    private class InfoChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED")) {
                startActionFromInfoChanged();
            }

            if (intent.getAction().equals("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED")) {
                startActionFromInfoChanged();
            }
        }
    }

    /**
     * Created only when lock checking is enabled, so it can stay null; onDestroy checks for that.
     */
    private BaseListActivity.InfoChangeReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillLog.d("****BillListActivity onCreate");
        // The layout must contain every id looked up in init, since each view is used without a
        // null check.
        setContentView(R.layout.activity_bill_list);
        init();
    }

    /**
     * Views are looked up before the hooks so subclasses can use them. initView creates mAdapter,
     * so the onHasData check after the first onLoadData depends on initView having run. If
     * onLoadData filled the list synchronously, the list is just redrawn; otherwise the loading
     * view stays up until a result arrives.
     */
    private void init() {
        mLoadingView = (MYLoadingView) findViewById(R.id.activity_bill_list_linearlayout_loading_view);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.activity_bill_list_flowtipview);
        mDrawerMenu = (PickConditionView) findViewById(R.id.drawer_menu);
        mListView = (MYListView) findViewById(R.id.activity_bill_list_listview);
        mPullRefreshView = (SwipeRefreshLayout) findViewById(R.id.activity_bill_list_pull_refresh_container);
        mTitleBar = (MYTitleBar) findViewById(R.id.activity_bill_list_title_bar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.onInit();
        this.initView();
        this.initData();
        //首次进入加载
        onLoadData(false);
        if (!mAdapter.onHasData()) {
            showLoadingView();
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The flag is read only here, so enableLockAccount takes effect only if called from onInit
        // or earlier.
        if (mEnableLockAccount) {
            registerInfoChangeListener();
        }
    }

    @Override
    protected void initView() {
        mLoadingView.setLoadingTextVisibility(true);
        mTitleBar.setGenericButtonText("筛选");
        // Hidden until initMenu shows it, which happens only while filtering is enabled.
        mTitleBar.getGenericButton().setVisibility(View.GONE);

        mTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("bill_filter_clk");
                // Refreshes the drawer from onGetPickViewParam before toggling, so it opens with
                // the current parameters.
                initMenu();
                // Toggles only when the drawer is unlocked; it stays locked closed if setPickView
                // never ran.
                if (mDrawerLayout != null && mDrawerLayout.getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    if (mDrawerLayout.isDrawerOpen(mDrawerMenu)) {
                        mDrawerLayout.closeDrawers();
                    } else {
                        mDrawerLayout.openDrawer(mDrawerMenu);
                    }
                }
            }
        });
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Refills the drawer from the current parameters each time it closes.
                initMenu();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Confirmed picks come back through onPickViewResult.
        mDrawerMenu.setResultListener(this);

        // The header shifts adapter positions; the click handler subtracts the header count to
        // undo this.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_listview_header, null);
        if (v != null) {
            mListView.addHeaderView(v);
        }
        BaseListAdapter.OnMoreLoadingListener onMoreLoadingListener =   new BaseListAdapter.OnMoreLoadingListener(){
            @Override
            public void loadMore() {
                startActionFromMoveMore();
            }
        };
        // The adapter is built over the list onGetDataList returns at this moment, so the subclass
        // must have its list ready by the time initView runs. Passing this as the item view
        // callback routes row views through getItemView.
        mAdapter = new BaseListAdapter(this,mListView,onGetDataList(),onMoreLoadingListener,this);
        mListView.setAdapter(mAdapter);
        // The footer stays hidden until a response reports more pages.
        mAdapter.removeFooterView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
                if(!checkAccountStatusIsNormal()){
                    return;
                }
                // With one header, raw position 1 maps to item 0; tapping the header gives -1, and
                // the range check below drops it.
                int position = rawPosition - mListView.getHeaderViewsCount();
                BillLog.w("BillDetail onItemClick:" + position);
                if (position >= 0 && position < onGetDataList().size()) {
                    onClickItem(onGetDataList().get(position));
                }
            }
        });
        mDefaultPullRefreshOverView = (MYDefaultPullRefreshOverView) LayoutInflater.from(this).inflate(R.layout.my_framework_pullrefresh_overview, null);
        mPullRefreshView.setEnabled(true);
        mPullRefreshView.setColorSchemeResources(R.color.color_main);
        // A pull gesture reloads the first page through startActionFromPullRefresh.
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startActionFromPullRefresh();
            }
        });
        initMenu();
    }

    /**
     * Does nothing while filtering is disabled, so the drawer then stays locked closed.
     */
    private void initMenu() {
        if (mEnableDrawerLayout) {
            mTitleBar.getGenericButton().setVisibility(View.VISIBLE);
            setPickView(onGetPickViewParam());
        }
    }

    /**
     * Changes the button's visibility only when the flag actually changes; the drawer lock mode is
     * not touched here.
     */
    protected  void enablePickView(boolean isEnable){
        if (mEnableDrawerLayout != isEnable){
            if (isEnable){
                mTitleBar.getGenericButton().setVisibility(View.VISIBLE);
            }else {
                mTitleBar.getGenericButton().setVisibility(View.GONE);
            }
        }
        mEnableDrawerLayout = isEnable;
    }

    protected void enableLockAccount(boolean isLockAccount){
        mEnableLockAccount = isLockAccount;
    }

    protected BaseListAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent in-process through it reach
     * the receiver.
     */
    private void registerInfoChangeListener() {
        mReceiver = new BaseListActivity.InfoChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
        intentFilter.addAction("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED");

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
    }

    /**
     * With no data it shows the loading view and requests the first page. With data it scrolls to
     * the top after layout, shows the refresh spinner 300 ms later, and requests the first page
     * 100 ms after that, about 400 ms in all.
     */
    private void startActionFromAutoRefresh() {
        BillLog.d("startActionFromAutoRefresh begin");
        // Redraws the list from the current data before deciding which branch to take.
        mAdapter.notifyDataSetChanged();
        if (!mAdapter.onHasData()) {
            showLoadingView();
            mIsShowLoadMore = false;
            onLoadData(false);
        } else {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    BillLog.d("startActionFromAutoRefresh is setSelection 0");
                    mListView.setSelection(0);
                }
            });

            mPullRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BillLog.d("startActionFromAutoRefresh is autoRefresh");
                    mPullRefreshView.setRefreshing(true);

                    mPullRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BillLog.d("startActionFromAutoRefresh is autoRefresh");
                            mIsShowLoadMore = false;
                            onLoadData(false);
                        }
                    }, 100);
                }
            }, 300);
        }
    }

    /**
     * 下拉刷新
     */
    private void startActionFromPullRefresh() {
        BillLog.d("startActionFromPullRefresh begin");
        // Both branches reset the load-more flag and request the first page; only the empty case
        // also shows the loading view.
        if (!mAdapter.onHasData()) {
            showLoadingView();
            mIsShowLoadMore = false;
            onLoadData(false);
        } else {
            mIsShowLoadMore = false;
            onLoadData(false);
        }
    }

    /**
     * 加载更多
     */
    private void startActionFromMoveMore() {
        // Setting this makes isShowFirstPageNow false, so setListView will not jump back to the
        // top after the page loads.
        mIsShowLoadMore = true;
        BillLog.d("startActionFromMoveMore begin");
        onLoadData(true);
    }

    /**
     * 信息改变
     */
    private void startActionFromInfoChanged() {
        // An account broadcast and a filter pick both use the auto-refresh path.
        startActionFromAutoRefresh();
    }

    /**
     * 重试
     */
    private void startActionFromOnTry() {
        // Retry from a tip view uses the pull-refresh path, which shows the loading view when the
        // list is empty.
        startActionFromPullRefresh();
    }

    /**
     * 点击筛选
     */
    private void startActionFromPick() {
        startActionFromAutoRefresh();
    }

    private boolean isConditionChanged() {
        return mIsConditionChanged;
    }

    private boolean isDefaultCondition() {
        return mIsDefaultCondition;
    }

    private boolean isShowFirstPageNow() {
        // True unless the most recent request was a load-more.
        return !mIsShowLoadMore;
    }

    /**
     * Sets the footer from the adapter: with data and more pages, the load-more footer stays; with
     * data and no more pages, or with no data, it is removed. Success passes true and errors pass
     * false, so only a successful first-page load scrolls to the top.
     */
    private void setListView(boolean isSetSelect) {
        // 设置分页滚动底部是否显示加载更多（有横线，加载更多，没更多了）
        if(mAdapter.onHasData()){
            if(mAdapter.onCanLoadMoreData()){
                // 显示具有完整分页功能的加载动画
                mAdapter.setHasMore(true);
                mAdapter.getMoreFinish(isSetSelect);
            }else {
                mAdapter.setHasMore(false);
                // 如果后面没有数据了也不再显示没有更多的提示
                mAdapter.removeFooterView();
            }
        }else{
            mAdapter.setHasMore(false);
            mAdapter.removeFooterView();
        }
        if (isSetSelect && isShowFirstPageNow()) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    BillLog.d("requestDataFromPick is setSelection TOP");
                    mListView.setSelection(0);
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called first in init, before initView builds the adapter.
     */
    protected void onInit(){

    };
    /**
     * Must return the list that backs the adapter; the item click handler also reads it to check
     * bounds and to fetch the clicked item.
     */
    protected List<T> onGetDataList(){
        return null;
    };
    /**
     * Receives the successful result after the account status is updated and before the footer and
     * views are refreshed.
     */
    protected void onHandleData(Object object){

    }
    /**
     * Starts the request; it receives true only from load-more and false from every other path.
     */
    protected void onLoadData(boolean isSetSelect){

    };

    protected void onClickItem(T data){

    };

    @Override
    public void onDataSuccess(int requestCode, final Object data) {
        // The account status is set before onHandleData so click gating matches the newest
        // response. A null result is ignored, leaving the refresh spinner running.
        super.onDataSuccess(requestCode, data);
        if (requestCode == REQUEST_HOME_FORMINFO) {
            if (null != data) {
                BillLog.d("BaseBillActivity onDataSuccess data");
                final CommonResult result = (CommonResult) data;
                setAccountStatus(result);
                onHandleData(result);
                setListView(true);
                // 200 ms later it refills the drawer, stops the spinner and shows either the empty
                // tip or the list.
                mPullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initMenu();
                        mPullRefreshView.setRefreshing(false);
                        if (!mAdapter.onHasData()) {
                            BillLog.d("****BillListActivity onDataSuccess showEmpty");
                            showEmptyView(MYFlowTipView.TYPE_EMPTY);
                        } else {
                            BillLog.d("****BillListActivity onDataSuccess show Normal");
                            showNormalView();
                        }
                    }
                }, 200);
            }
        }
    }


    @Override
    public void onDataError(int requestCode, final Object data) {
        if (requestCode == REQUEST_HOME_FORMINFO) {
            if (null != data) {
                BillLog.d("BaseBillActivity onDataError data");
                final CommonResult result = (CommonResult) data;
                setAccountStatus(result);
                setListView(false);
                mPullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshView.setRefreshing(false);
                        BillLog.d("handleResult onDataError show");
                        showDefaultErrorView(result);
                    }
                }, 200);
            }
        }
    }



    @Override
    public void onRpcException(int requestCode, RpcException rpcException) {
        super.onRpcException(requestCode,rpcException);
        BillLog.d("BaseBillActivity onRpcException data");
        setListView(false);
        mPullRefreshView.setRefreshing(false);
        if (!mAdapter.onHasData()) {
            showEmptyView(MYFlowTipView.TYPE_NETWORK_ERROR);
            mAdapter.setHasMore(false);
            mAdapter.removeFooterView();
        } else {
            showNormalView();
            if (mAdapter.onCanLoadMoreData()) {
                mAdapter.setHasMore(true);
                mAdapter.getMoreFinish(false);
            } else {
                mAdapter.setHasMore(false);
                mAdapter.removeFooterView();
            }
        }
    }

    @Override
    public void onRequestBegin(int requestCode) {
        // The title bar's progress bar marks a running request independently of the refresh
        // spinner.
        mTitleBar.startProgressBar();
    }

    @Override
    public void onRequestEnd(int requestCode) {
        mTitleBar.stopProgressBar();
    }

    /**
     * First picks the base view: with no data, the warning tip for the third result code (then
     * returns without a toast or alert), otherwise the error tip; with data, the list. Then a
     * failed result shows resultView, or a default string, as a toast (showType 0), an alert (1)
     * or a full tip (9). Other showType values show nothing more. For example, a failure with data
     * present and showType 0 keeps the list and shows a toast.
     */
    private void showDefaultErrorView(Object data) {
        if (!mAdapter.onHasData()) {
            if(data instanceof CommonResult){
                if(RESULT_CODE_ACCOUNT_LOW.equals(((CommonResult)data).resultCode)){
                    showEmptyView(MYFlowTipView.TYPE_WARNING);
                    return;
                }else{
                    showEmptyView(MYFlowTipView.TYPE_NINE_ERROR);
                }
            }else{
                showEmptyView(MYFlowTipView.TYPE_NINE_ERROR);
            }
        } else {
            showNormalView();
        }

        if (null == data) {
            return;
        }

        if (data instanceof CommonResult) {
            CommonResult result = (CommonResult) data;
            if (!result.success) {
                String hintString = getResources().getString(R.string.bill_common_text_request_result_null_error);
                if (!TextUtils.isEmpty(result.resultView)) {
                    hintString = result.resultView;
                }
                if (result.showType == 0) {
                    showErrorToast(0, hintString);
                } else if (result.showType == 1) {
                    showErrorAlert(0, hintString);
                } else if (result.showType == 9) {
                    // showType 9 replaces the screen with the tip even when the list has data.
                    mFlowTipView.setVisibility(View.VISIBLE);
                    mPullRefreshView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_NINE_ERROR);
                    mFlowTipView.setTips(result.resultViewTitle, hintString);
                    mFlowTipView.setNoAction();
                }

            }
        }
    }

    /**
     * The three views are mutually exclusive; each show method makes one visible and hides the
     * other two.
     */
    private void showNormalView() {
        mPullRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mFlowTipView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mFlowTipView.setVisibility(View.GONE);
        mPullRefreshView.setVisibility(View.GONE);
    }

    /**
     * Network error gets a retry action with an empty label, and empty gets text based on the
     * default-condition flag. Warning is drawn in the empty style with warning text. Any other
     * type gets a retry button.
     */
    private void showEmptyView(int errorType) {
        mFlowTipView.setVisibility(View.VISIBLE);
        mPullRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);

        String hint = getResources().getString(R.string.bill_common_text_network_error);
        switch (errorType) {
            case MYFlowTipView.TYPE_NETWORK_ERROR:
                mFlowTipView.resetFlowTipType(errorType);
                mFlowTipView.setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActionFromOnTry();
                    }
                });
                break;
            case MYFlowTipView.TYPE_EMPTY:
                String tips;
                if (isDefaultCondition()) {
                    tips = onGetErrorText(errorType);
                } else {
                    tips = getResources().getString(R.string.bill_common_text_request_result_noting);
                }
                mFlowTipView.setTips(tips);
                mFlowTipView.setNoAction();
                mFlowTipView.resetFlowTipType(errorType);
                break;
            case MYFlowTipView.TYPE_WARNING:
                mFlowTipView.setNoAction();
                mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                mFlowTipView.setTips(onGetErrorText(errorType));
                break;
            default:
                mFlowTipView.resetFlowTipType(errorType);
                mFlowTipView.setTips(onGetErrorText(errorType));
                mFlowTipView.setAction(getResources().getString(R.string.bill_list_text_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActionFromOnTry();
                    }
                });
                break;
        }
    }

    /**
     * 筛选结果回调
     */
    @Override
    public void onPickViewResult(Bundle bundle) {
        if(mLoadingView.getVisibility() != View.GONE){
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerMenu)) {
                mDrawerLayout.closeDrawers();
            }
            AppUtils.toast(this, "请稍候...", Toast.LENGTH_LONG);
        }else{
            if (bundle != null) {
                onSetPickViewParam(bundle);
                mIsConditionChanged = bundle.getBoolean("intent.key.pickchanged");
                mIsDefaultCondition = bundle.getBoolean("intent.key.isdefault");
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerMenu)) {
                    mDrawerLayout.closeDrawers();
                }
                BillLog.d("BaseBillActivity onPickViewResult mIsConditionChanged:" + mIsConditionChanged);
                BillLog.d("BaseBillActivity onPickViewResult mIsDefaultCondition:" + mIsDefaultCondition);
                startActionFromPick();
            } else if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerMenu)) {
                mDrawerLayout.closeDrawers();
            }
        }
    }

    /**
     * 设置筛选页面参数
     */
    protected void onSetPickViewParam(Bundle bundle){

    }

    /**
     * 获取筛选页面参数
     */
    protected Bundle onGetPickViewParam(){
        return null;
    }

    /**
     * 更新筛选页面内容
     */
    protected void setPickView(Bundle bundle){
        // Unlocking here is what lets the filter button open the drawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerMenu.updateData(bundle);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup container){
        return null;
    }

    /**
     * Shows the lock or expiry dialog for a blocked status and returns false so the click is
     * dropped.
     */
    private boolean checkAccountStatusIsNormal(){
        if (mAccountStatus == ACCOUNT_STATUS_ACCOUNT_LOCK){
            ErrorDialog.showLockDailog(this,null,null);
            return false;
        }
        if(mAccountStatus == ACCOUNT_STATUS_ID_EXPIRED){
            ErrorDialog.showExpireDailog(this,null,null);
            return false;
        }
        return true;
    }

    protected void setAccountStatus(CommonResult commonResult){
        // Null and failed results leave the status as it was. A success first resets it to normal,
        // so a later success with a different code clears an earlier lock.
        if(commonResult == null || !commonResult.success){
            return;
        }
        mAccountStatus = ACCOUNT_STATUS_NORMAL;
        if(RESULT_CODE_ACCOUNT_LOCK.equals(commonResult.resultCode)){
            mAccountStatus = ACCOUNT_STATUS_ACCOUNT_LOCK;
        }else if(RESULT_CODE_ID_EXPIRED.equals(commonResult.resultCode)){
            mAccountStatus = ACCOUNT_STATUS_ID_EXPIRED;
        }
    }

    /**
     * The network-error text is empty, and any unlisted type falls back to the default error
     * string.
     */
    protected String onGetErrorText(int errorType){
        switch (errorType){
            case MYFlowTipView.TYPE_EMPTY:
                return getResources().getString(R.string.bill_list_text_no_bills_recently);
            case MYFlowTipView.TYPE_NETWORK_ERROR:
                return "";
            case MYFlowTipView.TYPE_WARNING:
                return getResources().getString(R.string.bill_list_text_no_related_data);
            default:
                return getResources().getString(R.string.bill_common_text_request_result_null_error);
        }
    }
}
