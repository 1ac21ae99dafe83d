/*
 * Fragment base that loads tab data through HomeFacadeV320 and picks the logged-in or logged-out
 * RPC method and request type. It reloads whenever login state changes. initData registers a local
 * receiver for login and logout broadcasts and posts the first query three seconds later.
 * onDestroy cancels that message and unregisters the receiver. Subclasses supply the adapter, the
 * RPC method names and the refresh widget.
 */
package com.norriria.android.phone.homeV320.finance.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.homeV320.facade.HomeFacadeV320;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;
import com.ut.device.UTDevice;

import java.util.List;

/**
 * 区别登录未登录
 */
public abstract class LogindStateFragment extends AbsLauncherFragment {
    private LoginedStateBroadcastReceiver mReceiver;
    protected BaseTabFragmentViewAdapter mAdapter = null;
    /**
     * Time of the last throttled query; it is updated only when queryData is called with
     * controlFrequency true.
     */
    protected long mLastQueryTime = 0;

    public LogindStateFragment() {
        // Runs during construction, before any view exists, so subclass initAdapter must not
        // depend on views; BaseTabBizFragment replaces this adapter in initView.
        mAdapter = initAdapter();
    }

    /*注册监听登录状态*/
    protected void registerAccountChangeListener() {
        // Unregistering first means repeated calls leave only one receiver registered.
        unregisterAccountChangeListener();
        mReceiver = new LoginedStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.login.ACTION_LOGIN_SUCCESS");//登录的广播
        intentFilter.addAction("com.norriria.login.ACTION_LOGIN_OUT");//登出广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                intentFilter);
    }

    private void unregisterAccountChangeListener() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    protected IndexQueryRequest buildRequestData() {
        IndexQueryRequest request = new IndexQueryRequest();
        request.utdid = UTDevice.getUtdid(getContext());
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            String preview = uri.getQueryParameter("preview");
            if (!TextUtils.isEmpty(preview)) {
                // The preview value is also written to the static PREVIEW_MODE field, which stays
                // set after this request.
                IndexQueryRequest.PREVIEW_MODE = uri.getQueryParameter("preview");
                request.preview = IndexQueryRequest.PREVIEW_MODE;
            }
        }
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // The account fields are filled only when the login service is found.
        if (loginService != null) {
            request.lastLoginRoleId = loginService.getAccountInfo().getRoleId();
            request.alipayUserId = loginService.getAccountInfo().getAlipayUserId();
        }
        return request;
    }

    @Override
    protected void initData() {
        registerAccountChangeListener();
        // Message 0 triggers the first load after 3000 ms through the handler below.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public abstract SwipeRefreshLayout getSwipeRefreshWidget();

    protected void queryData(boolean isReload, boolean controlFrequency) {
        if (controlFrequency) {
            // Within 3000 ms of the last throttled query the request is dropped and the spinner
            // stopped. For example, with the last query at 10,000 ms, a call at 12,500 is skipped
            // (2,500 < 3000) and a call at 13,000 proceeds.
            if (System.currentTimeMillis() - mLastQueryTime < 3000) {
                getSwipeRefreshWidget().setRefreshing(false);
                return;
            }
            mLastQueryTime = System.currentTimeMillis();
        }
        Class hook = HomeFacadeV320.class;
        // Login state picks both the request type (1 logged in, 0 not) and the RPC method, so the
        // two always match.
        requestDataWithCache(AppUtils.hasLogin() ? 1 : 0, hook, getRpcMethod(AppUtils.hasLogin()), isReload, buildRequestData());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
        // Removing message 0 prevents a pending first query from running after destroy.
        mHandler.removeMessages(0);
        unregisterAccountChangeListener();
        super.onDestroy();
    }

    @Override
    public void onReturn() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onUserTab() {

    }

    public abstract String getRpcMethod(boolean isLogined);

    public abstract BaseTabFragmentViewAdapter initAdapter();

    public abstract BaseTabFragmentViewAdapter newAdapter(List<ViewModel> viewModels);

    protected class LoginedStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.norriria.login.ACTION_LOGIN_SUCCESS") || action.equals("com.norriria.login.ACTION_LOGIN_OUT")) {
                // Both login and logout trigger a full reload so the content matches the new
                // account state.
                queryData(true, false);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only message handled.
            switch (msg.what) {
                case 0:
                    queryData(true, false);
                    break;
            }
        }
    };
}
