/*
 * Adjusts the H5 web content view. The constructor recolours the background and the three provider
 * labels with app colours. setProviderText removes every "网页" from the provider text before
 * passing it on, and both boolean overrides return true to turn on swipe refresh and a custom
 * background.
 */
package com.norriria.android.phone.common.h5container.view;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5WebContentImpl;
import com.norriria.android.phone.common.h5container.R;

public class MYWebContentImpl extends H5WebContentImpl {
    public MYWebContentImpl(Context context) {
        super(context);
        getContentView().setBackgroundColor(context.getResources().getColor(R.color.color_common_bg));
        h5ProviderDomain.setTextColor(context.getResources().getColor(R.color.color_sub_title));
        h5ProviderUcLogo.setTextColor(context.getResources().getColor(R.color.color_sub_title));
        h5ProviderUc.setTextColor(context.getResources().getColor(R.color.color_sub_title));
    }

    @Override
    public void setProviderText(String text) {
        // A null text becomes empty, so the superclass never gets null.
        if (text != null) {
            text = text.replace("网页", "");
        } else{
            text = "";
        }
        super.setProviderText(text);
    }

    @Override
    public boolean enableSwipeRefreshLayout() {
        return true;
    }

    @Override
    public boolean isCustomBackground() {
        return true;
    }
}
