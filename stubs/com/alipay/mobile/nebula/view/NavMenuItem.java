/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.view;

import android.graphics.drawable.Drawable;

public class NavMenuItem {
    public String name;
    public String tag;
    public String iconUrl;
    public Drawable icon;

    public NavMenuItem(String name, String tag, String iconUrl, Drawable icon) {
        this.name = name;
        this.tag = tag;
        this.iconUrl = iconUrl;
        this.icon = icon;
    }
}
