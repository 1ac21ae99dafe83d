/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5WebContentView;

/** The area behind the web view showing who provides the page. */
public class H5WebContentImpl implements H5WebContentView {
    protected LinearLayout contentView;
    protected TextView h5ProviderDomain;
    protected TextView h5ProviderUcLogo;
    protected TextView h5ProviderUc;

    public H5WebContentImpl(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        h5ProviderDomain = new TextView(context);
        h5ProviderUcLogo = new TextView(context);
        h5ProviderUc = new TextView(context);
        contentView.addView(h5ProviderDomain);
        contentView.addView(h5ProviderUcLogo);
        contentView.addView(h5ProviderUc);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setProviderText(String text) {
        h5ProviderDomain.setText(text);
    }

    @Override
    public boolean enableSwipeRefreshLayout() {
        return false;
    }

    @Override
    public boolean isCustomBackground() {
        return false;
    }
}
