package com.norriria.vm;

import android.view.View;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * The my-info page footer: title, subtitle and background image; a tap opens the about page in debug builds, as FooterV320 does.
 */
public class MyInfoFooter extends ViewModel {

    private String title;
    private String subTitle;
    private MyInfoImage image;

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

    public MyInfoImage getImage() {
        return image;
    }

    public void setImage(MyInfoImage image) {
        this.image = image;
    }

    public void handleClick(View view) {
        if (DefaultConfig.isDebug(view.getContext())) {
            Nav.from(view.getContext()).toUri("mybank://setting/about");
        }
    }
}
