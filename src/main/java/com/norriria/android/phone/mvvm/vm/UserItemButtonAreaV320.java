package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * "actionSPM" : {"spm" :{"spm_id": "123.456.123.456","spm_biz_code": "项目英文名"},"url" : "alipays://platformapi/startApp?appId=20000219"},
 "textBgColor" : "#1272DE",
 "text" : "我是按钮",
 "textColor" : "#FF0000FF"
 */
public class UserItemButtonAreaV320 extends ViewModel {
    /**
     * Fields are read directly. None has a default, so each is null until filled.
     */
    public Action actionSPM;
    public String textBgColor;
    public String text;
    public String textColor;
}
