/*
 * Transfer row that fills its views by hand: the icon, title, subtitle and arrow image, plus the
 * root click action. It then sets the divider line's visibility and picks a background from the
 * base class corner flags.
 */
package com.norriria.android.phone.mvvm.vm;

import android.support.annotation.CallSuper;
import android.view.View;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;

/**

 "arrowIcon" : {"style":"Icon_widget_next_arrow_black","imgLink":"T1dvWiXj87XXXXXXXX.png"},
 "subtile" : "单笔100万以内，每天累计可转50次",
 "bgColor" : "#FFFFFFFF",
 "actionSPM" : {"spm" :{"spm_id": "123.456.123.456","spm_biz_code": "项目英文名"},"url" : "alipays://platformapi/startApp?appId=20000219"},
 "title" : "银行账户",
 "paddingBottom" : 0,
 "subtileBgColor" : "#00000000",
 "subtileColor" : "#1F293E",
 "titleBgColor" : "#00000000",
 "titleColor" : "#1F293E"

 * "type" : "RPA_OPERATION_ONELINEONEITEM"
 */
public class TransferItemWidgetV320 extends CommonViewModel {
    public String bgColor;
    public String title;
    public String subtitle;
    public String titleColor;
    public String subtitleColor;
    public String subtitleBgColor;
    public String titleBgColor;
    public Action actionSPM;
    public Image icon;
    /**
     * Arrow image bound into R.id.arrowIcon.
     */
    public Image arrowIcon;

    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void fillData(View rootView) {
        bindImage(rootView, R.id.icon, icon);
        bindText(rootView, R.id.title, title, titleColor, titleBgColor);
        bindText(rootView, R.id.subtitle, subtitle, subtitleColor, subtitleBgColor);
        bindImage(rootView, R.id.arrowIcon, arrowIcon);
        bindAction(rootView, R.id.rootView, actionSPM);

        // The layout must contain this view, because the result is used without a null check.
        // INVISIBLE rather than GONE keeps the line's space when it is hidden.
        View bottomDevideLine = rootView.findViewById(R.id.bottomDevideLine);
        bottomDevideLine.setVisibility(isHasLine()==true?View.VISIBLE:View.INVISIBLE);

        View rootDivider = rootView.findViewById(R.id.rootView);
        // Both corners pick the fully rounded drawable, upper only picks the top variant, and
        // bottom only picks the bottom variant. With neither, the root gets plain opaque white.
        if (isShowUpCorner() && isShowBottomCorner()){
            rootDivider.setBackgroundResource(R.drawable.home_widget_lyb_bg);
        }
        else if (isShowUpCorner()){
            rootDivider.setBackgroundResource(R.drawable.home_widget_lyb_bg_upper);

        }else if (isShowBottomCorner()) {
            rootDivider.setBackgroundResource(R.drawable.home_widget_lyb_bg_bottom);
        }else{
            rootDivider.setBackgroundColor(0xFFFFFFFF);
        }
    }


    @Override
    @CallSuper
    public void onBindData(View view) {
        // The base binding runs first, then fillData sets the views.
        super.onBindData(view);
        fillData(view);
    }
}
