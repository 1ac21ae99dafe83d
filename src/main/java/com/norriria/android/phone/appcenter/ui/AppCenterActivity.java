/*
 * Shows the apps reported by AppCenterService in a pull-to-refresh list and launches an app
 * through H5AppService when its row is tapped. onCreate fetches the app list once and hands that
 * same List to BaseListAdapter, and the row click listener also reads it. A pull or a tap later
 * runs updateView, which refills that shared list in place and notifies the adapter. Pull refresh
 * asks the service to update and re-reads the list after a fixed 5 s delay. A tap re-reads it
 * after 10 s.
 */
package com.norriria.android.phone.appcenter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.norriria.android.phone.appcenter.R;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.commonui.widget.MYDefaultPullRefreshOverView;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYOverView;
import com.norriria.mobile.commonui.widget.MYPullRefreshView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.io.File;
import java.util.List;

public class AppCenterActivity extends CustomActivity {
    protected MYTitleBar mTitleBar;
    protected MYListView mListView;
    protected MYPullRefreshView mPullRefreshView;
    private AppCenterService mService;
    private BaseListAdapter mAdapter;
    /**
     * The adapter and the click listener hold this same instance, so updateView clears and refills
     * it instead of assigning a new list.
     */
    private List<AppCenterService.AppInfo> mApps;
    private MYDefaultPullRefreshOverView mDefaultPullRefreshOverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mPullRefreshView = (MYPullRefreshView) this.findViewById(R.id.refresh_container);
        mListView = (MYListView) this.findViewById(R.id.listview);

        mTitleBar.getGenericButton().setVisibility(View.GONE);
        mService = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
        mApps = mService.getAppList();
        mAdapter = new BaseListAdapter(this, this.mListView, mApps, null);
        mListView.setAdapter(mAdapter);
        // Removes the adapter's footer and reports that there are no more pages, so the list never
        // asks to load more; no load-more listener is passed in any case.
        mAdapter.removeFooterView();
        mAdapter.setHasMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into mApps, so it must match the
                // row order that getView renders.
                clickItem(mApps.get(position));
            }
        });

        // Inflated once here; getOverView returns this same view on every pull.
        mDefaultPullRefreshOverView = (MYDefaultPullRefreshOverView) LayoutInflater.from(this).inflate(R.layout.my_framework_pullrefresh_overview, null);
        mPullRefreshView.setEnabled(true);
        mPullRefreshView.setEnablePull(true);

        mPullRefreshView.setRefreshListener(new MYPullRefreshView.RefreshListener() {

            @Override
            public void onRefresh() {
                // The update result is not awaited. The indicator is closed and the list is
                // re-read after a fixed 5000 ms, so data arriving later shows only on the next
                // refresh or tap.
                mService.update(1000L);
                mPullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshView.refreshFinished();
                        updateView();
                    }

                }, 5000);
            }

            @Override
            public MYOverView getOverView() {
                return mDefaultPullRefreshOverView;
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from runnables posted to a view, so it executes on the UI thread. The clear, refill and
     * notify order keeps the adapter from rendering a half-built list.
     */
    private void updateView() {
        mApps.clear();
        mApps.addAll(mService.getAppList());
        mAdapter.notifyDataSetChanged();
    }

    private void clickItem(AppCenterService.AppInfo info) {
        // Apps that fail the check are not launched, but the delayed refresh below is still
        // scheduled.
        if (isH5App(info)) {
            Bundle params = new Bundle();
            params.putString("appId", info.appId);
            ((H5AppService) ServiceManager.findServiceByInterface(H5AppService.class.getName())).startApp(this, params);
        }
        // refresh the list after a delay so that state changes of the clicked app are shown
        mPullRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        }, 10000);
    }

    /**
     * An app counts as H5 only when "<installedPath>/<appId>.tar" exists; for example,
     * installedPath "d" and appId "a1" give the file "d/a1.tar".
     */
    private boolean isH5App(AppCenterService.AppInfo info) {
        File file = new File(info.installedPath + "/" + info.appId + ".tar");
        return file.exists();
    }
}
