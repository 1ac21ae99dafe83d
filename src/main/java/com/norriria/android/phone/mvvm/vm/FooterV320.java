/*
 * Carries a footer's text, colors, icon, padding and action. A click navigates to a fixed settings
 * URI only when DefaultConfig reports a debug build, and otherwise does nothing.
 */
package com.norriria.android.phone.mvvm.vm;

import android.view.View;

import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class FooterV320 extends ViewModel {
    public String text;
    public String textColor;
    public String bgColor;
    public Image icon;
    public int paddingTop;
    public int paddingBottom;

    public Action actionSPM;

    public void onClick(View view) {

        if (DefaultConfig.isDebug(view.getContext())) {
            Nav.from(view.getContext()).toUri("mybank://setting/about");
        }
    }

    public Action getActionSPM() {
        return actionSPM;
    }
}
