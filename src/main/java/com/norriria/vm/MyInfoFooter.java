package com.norriria.vm;

import android.view.View;
import com.norriria.android.phone.mvvm.vm.FooterBar;

/**
 * The my-info page footer: FooterBar's title, subtitle and tap, plus a background image.
 */
public class MyInfoFooter extends FooterBar {

    private MyInfoImage image;

    public MyInfoImage getImage() {
        return image;
    }

    public void setImage(MyInfoImage image) {
        this.image = image;
    }

    public void handleClick(View view) {
        onClick(view);
    }
}
