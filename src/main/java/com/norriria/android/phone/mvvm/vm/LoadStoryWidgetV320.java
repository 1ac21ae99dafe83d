/*
 * A view model for a story widget that binds its public fields into a view tree. `onBindData` runs
 * the base binding and then `fillData`. `fillData` pushes the title and description text with
 * their colors, the icon and the click action onto views looked up by id under the root.
 */
package com.norriria.android.phone.mvvm.vm;

import android.support.annotation.CallSuper;
import android.view.View;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;

public class LoadStoryWidgetV320 extends CommonViewModel {
    public Image icon;
    public String title;
    public String titleColor;
    public String subtitle;
    public String subtitleColor;
    public String subtitleBgColor;
    public String descTitle;
    public String descTitleColor;
    public String descTitleBgColor;
    public String bgColor;
    public Action actionSPM;
    public int paddingTop;
    public int paddingBottom;
    public Action getActionSPM(){
        return actionSPM;
    }
    @Override
    public void fillData(View rootView) {
        // Passes null as the background color for the title, while the description gets
        // `descTitleBgColor`.
        bindText(rootView,R.id.title,title,titleColor,null);
        bindText(rootView,R.id.descTitle,descTitle , descTitleColor,descTitleBgColor);
        bindImage(rootView,R.id.icon,icon);
        bindAction(rootView,R.id.rootView,actionSPM);
    }

    @Override
    @CallSuper
    public void onBindData(View rootView) {
        // The base class binds first, so the field binding in `fillData` is applied after it.
        super.onBindData(rootView);
        fillData(rootView);
    }
}
