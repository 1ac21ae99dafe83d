/*
 * Supplies the H5 container's custom views. The title bar, navigation menu, pull-to-refresh header
 * and web content area are the app's own classes, each built fresh on every call. The toolbar and
 * tool menu factories return null.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.norriria.android.phone.common.h5container.view.MYNavMenu;
import com.norriria.android.phone.common.h5container.view.MYPullHeader;
import com.norriria.android.phone.common.h5container.view.MYTitleBar;
import com.norriria.android.phone.common.h5container.view.MYWebContentImpl;

/**
 * h5 view提供商
 * <p/>
 *
 */
public class MYBankViewProvider implements H5ViewProvider {


    @Override
    public H5TitleView createTitleView(Context viewContext) {
        return new MYTitleBar(viewContext);
    }

    @Override
    public H5ToolBarView createToolView(Context viewContext) {
        // Returns null, so the container gets no toolbar view from this provider.
        return null;
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return new MYNavMenu();
    }

    @Override
    public H5ToolMenuView createToolMenuView() {
        // Returns null, so the container gets no tool menu from this provider.
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context viewContext, ViewGroup rootView) {
        // The header receives the root view group along with the context.
        return new MYPullHeader(viewContext, rootView);
    }

    @Override
    public H5WebContentView createWebContentView(Context viewContext) {
        return new MYWebContentImpl(viewContext);
    }
}
