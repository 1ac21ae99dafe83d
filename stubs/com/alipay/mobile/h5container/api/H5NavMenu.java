/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.NavMenuItem;

import java.util.ArrayList;
import java.util.List;

/** The option menu of the title bar; a subclass draws each item. */
public abstract class H5NavMenu implements H5NavMenuView {
    protected List<NavMenuItem> menuList = new ArrayList<NavMenuItem>();

    public void setMenu(List<NavMenuItem> items) {
        menuList = items == null ? new ArrayList<NavMenuItem>() : items;
    }

    public List<NavMenuItem> getMenuList() {
        return menuList;
    }

    public int getCount() {
        return menuList.size();
    }

    public abstract View getItemView(int position, ViewGroup parent);
}
