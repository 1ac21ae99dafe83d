/*
 * Hosts one H5 page full-screen under a title bar with a back button. Launch parameters come from
 * the intent extras or, failing that, are parsed from the intent's data URI. A launch with neither
 * is finished unless mInitEmptyWebview is set, and an h5container URI is handed to the H5 app
 * service instead. The page is created through H5AppServiceImpl, loaded with the url parameter if
 * present, and added to the layout on first load; onDestroy exits it.
 */
package com.norriria.android.phone.common.h5container.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alipay.mobile.h5container.api.H5Page;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class BaseBizWebviewActivity extends CustomActivity {

    protected MYLinearLayout mRootView;
    protected MYTitleBar mTitleBar;
    protected H5Page mH5Page;
    protected Bundle mLaunchParam;
    String mUrl = "";
    /**
     * Guards showWebview so that the page's content view is added to the root layout only once,
     * however many loads follow.
     */
    protected boolean mIsAttachWebview = false;
    /**
     * Must already be true when this onCreate runs for a launch with no URI or parameters to stay
     * open with an empty Bundle.
     */
    protected boolean mInitEmptyWebview = false;
    private boolean mUseRemoteTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_root);
        mRootView = (MYLinearLayout) findViewById(R.id.h5_root_view);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        initTitleBar();

        mLaunchParam = getIntent().getExtras();

        if (mLaunchParam == null) {
            Uri uri = getIntent().getData();
            if (!mInitEmptyWebview && uri == null) {//非本地加载，没有url的跳转无效
                finish();
                return;
            }

            // getParams may return null, which the next check treats like a missing URI.
            if (uri != null) mLaunchParam = H5AppServiceImpl.getParams(uri);
            if (!mInitEmptyWebview && mLaunchParam == null) {//非本地加载，没有param的跳转无效
                finish();
                return;
            }

            // A non-null mLaunchParam here implies uri was non-null, because this Bundle can only
            // have come from it.
            if (mLaunchParam != null && "h5container".equals(uri.getHost())) {
                ((H5AppServiceImpl) ServiceManager.findServiceByInterface(H5AppService.class.getName())).openUrl(this, uri);
                finish();
                return;
            }
            if (mLaunchParam == null) mLaunchParam = new Bundle();
        }

        // Delay webview creation on some Samsung models
        String model = Build.MODEL;
        // Matches models whose names start with SM-N92 or SM-G92. On those, page creation is
        // posted to the root view with a 150 ms delay.
        boolean delay = (model != null && model.startsWith("SM-N92")) || (model != null && model.startsWith("SM-G92"));
        Log.i("HelpFragment", "HelpFragment model:" + model + ", delay:" + delay);
        if (delay) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createWebViewAndLoadUrl();
                }
            }, 150);
        } else {
            createWebViewAndLoadUrl();
        }


    }

    private void createWebViewAndLoadUrl() {
        createWebview();
        //如果有url，立即加载url
        if (mLaunchParam.containsKey("url")) {
            loadUrl(mLaunchParam.getString("url"));
        }
    }


    /**
     * Needs mH5Page, so call it only after createWebViewAndLoadUrl has run, which may be up to 150
     * ms after onCreate.
     */
    public void setH5ContentData(final String content) {
        mH5Page.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        showWebview();
    }


    public void loadUrl(String url) {

        mH5Page.loadUrl(url);
        showWebview();

    }

    public void setUseRemoteTitle(boolean useRemoteTitle) {
        this.mUseRemoteTitle = useRemoteTitle;
    }


    private void initTitleBar() {
        mTitleBar.setShowBackButton(true);
    }


    private void createWebview() {
        // Pull flags that are present are forced to false, and absent keys stay absent.
        if (mLaunchParam.containsKey("pullRefresh")) mLaunchParam.putBoolean("pullRefresh", false);
        if (mLaunchParam.containsKey("canPullDown")) mLaunchParam.putBoolean("canPullDown", false);
        mH5Page = ((H5AppServiceImpl) ServiceManager.findServiceByInterface(H5AppService.class.getName())).createPage(this, mLaunchParam);
    }

    private void showWebview() {
        if (mIsAttachWebview) return;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mRootView.addView(mH5Page.getContentView(), params);
        mIsAttachWebview = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mH5Page != null) {
            mH5Page.exitPage();
        }
    }
}
