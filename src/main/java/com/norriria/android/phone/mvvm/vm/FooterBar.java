package com.norriria.android.phone.mvvm.vm;

import android.view.View;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * The list footer: a title and a subtitle; a tap opens the about page in debug builds, as FooterV320 does.
 */
public class FooterBar extends ViewModel {

    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void onClick(View view) {
        if (DefaultConfig.isDebug(view.getContext())) {
            Nav.from(view.getContext()).toUri("mybank://setting/about");
        }
    }
}
