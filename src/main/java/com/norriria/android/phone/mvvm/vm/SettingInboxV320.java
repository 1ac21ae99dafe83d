/*
 * Settings row for the inbox entry that fills its own views by hand. fillData pushes the icon, the
 * title and the subtitle, each text with its text and background colors, into views found under
 * the given root. It then attaches actionSPM to the root container.
 */
package com.norriria.android.phone.mvvm.vm;

import android.support.annotation.CallSuper;
import android.view.View;

import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;

/**
 "bgColor" : "#FFFFFFFF",
 "subtile" : "系统消息",
 "paddingTop" : 10,
 "subtileColor" : "#1F293E",
 "paddingBottom" : 10,
 "actionSPM" : {"spm" :{"spm_id": "123.456.123.456","spm_biz_code": "项目英文名"},"url" : "alipays://platformapi/startApp?appId=20000219"},
 "subtileBgColor" : "#00000000",
 "title" : "消息中心",
 "titleBgColor" : "#00000000",
 "titleColor" : "#1F293E",
 "bRadius" : false,
 "type" : "RPA_OPERATION_ONELINETWOITEM"
 */
public class SettingInboxV320 extends CommonViewModel{
    public String bgColor;
    public String title;
    public String subtitle;
    public int paddingTop;
    public String titleColor;
    public int paddingBottom;
    public Action actionSPM;
    public String subtitleColor;
    public String subtitleBgColor;
    public String titleBgColor;
    /**
     * Image for the icon view, handed to bindImage as is.
     */
    public Image icon;

    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void fillData(View rootView) {
        bindImage(rootView, R.id.icon, icon);
        bindText(rootView, R.id.title, title, titleColor, titleBgColor);
        bindText(rootView, R.id.subTitle, subtitle, subtitleColor, subtitleBgColor);
        bindAction(rootView, R.id.setting_inbox_root, actionSPM);

    }

    @Override
    @CallSuper
    public void onBindData(View view) {
        // The base class's onBindData runs first, so this row's own fields are applied after it.
        super.onBindData(view);
        fillData(view);
    }
}
