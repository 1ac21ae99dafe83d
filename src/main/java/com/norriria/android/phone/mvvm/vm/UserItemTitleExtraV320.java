package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * "bgColor" : "#FFFFFF",
 "title" : "20",
 "scm" : {"scm_id": "123.456.123.456","scm_biz_code": "项目英文名","scm_attr": "kv数据（JSON格式）"},
 "titleBgColor" : "#1272DE",
 "titleColor" : "#FF0000FF"
 */
public class UserItemTitleExtraV320 extends ViewModel {
    /**
     * Fields are read directly. None has a default, so each is null until filled.
     */
    public Action actionSPM;
    public String title;
    public String titleColor;
    public String bgColor;
    public String titleBgColor;

}
