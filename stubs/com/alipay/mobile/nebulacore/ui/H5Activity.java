/* Stand-in for the Nebula H5 container screens (outside code, no registry serves it): hosts one H5PageImpl. */
package com.alipay.mobile.nebulacore.ui;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.wrapper.H5BaseActivity;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

/** The container's web screen: one page, its title bar and web view, for the launch params. */
public class H5Activity extends H5BaseActivity {
    private H5PageImpl h5Page;
    private H5FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        h5Page = new H5PageImpl(this, params == null ? new Bundle() : params);
        setContentView(h5Page.getRootView());
        h5Page.loadStartUrl();
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    public H5FragmentManager getH5FragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new H5FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (h5Page != null && !h5Page.isExited()) {
            h5Page.sendEvent("h5PageResume", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (h5Page != null && !h5Page.isExited()) {
            h5Page.sendEvent("h5PagePause", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (h5Page == null || h5Page.isExited()) {
            super.onBackPressed();
            return;
        }
        h5Page.sendEvent("h5PagePhysicalBack", null);
    }

    @Override
    protected void onDestroy() {
        if (h5Page != null && !h5Page.isExited()) {
            h5Page.exitPage();
        }
        super.onDestroy();
    }
}
