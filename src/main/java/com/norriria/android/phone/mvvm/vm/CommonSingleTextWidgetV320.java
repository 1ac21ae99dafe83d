/*
 * Binds a single row with a title, a subtitle and a right icon, and makes the whole row tappable.
 * onBindData runs the parent binding, fills the views, and then attaches actionSPM to the root
 * view.
 */
package com.norriria.android.phone.mvvm.vm;

import android.support.annotation.CallSuper;
import android.view.View;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;

public class CommonSingleTextWidgetV320
        extends CommonViewModel {

    public Action actionSPM;
    public int paddingTop;
    public int paddingBottom;
    public String title;
    public String titleColor;
    public String subtitle;
    public String subtitleColor;
    public Image rightIcon;

    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void fillData(View v) {
        bindText(v, R.id.title, title, titleColor, null);
        bindText(v, R.id.subtitle, subtitle, subtitleColor, null);
        if (rightIcon != null) {
            // Sets the icon's size to zero before bindImage. This changes the shared Image object,
            // so any later read of its width or height sees 0.
            rightIcon.setWidth(0);
            rightIcon.setHeight(0);
        }
        bindImage(v, R.id.rightIcon, rightIcon);
    }

    @CallSuper
    @Override
    public void onBindData(View v) {
        super.onBindData(v);
        fillData(v);
        bindAction(v, R.id.root_single_view, actionSPM);
    }
}
