package com.norriria.android.phone.mvvm.vm;

import android.view.View;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * The V301 list footer: title, background colour, height (as given by the server) and title colour; a tap opens the about page in debug builds, as FooterV320 does.
 */
public class FooterBarV301 extends ViewModel {

    private String title;
    private String backgroundColor;
    private String height;
    private String titleColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void onClick(View view) {
        if (DefaultConfig.isDebug(view.getContext())) {
            Nav.from(view.getContext()).toUri("mybank://setting/about");
        }
    }
}
