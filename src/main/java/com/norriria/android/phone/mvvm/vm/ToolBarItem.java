package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;
import android.view.View;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * One tool-bar entry: its title, icon and the url it opens.
 */
public class ToolBarItem extends ViewModel {

    private String title;
    private String url;
    private Image icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(url)) {
            Nav.from(view.getContext()).toUri(url);
        }
    }
}
