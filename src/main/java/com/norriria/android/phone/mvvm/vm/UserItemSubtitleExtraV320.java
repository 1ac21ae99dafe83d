package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * "bgColor" : "#FFFFFF",
 "title" : "20",
 "scm" : {"scm_id": "123.456.123.456","scm_biz_code": "项目英文名","scm_attr": "kv数据（JSON格式）"},
 "titleBgColor" : "#1272DE",
 "titleColor" : "#FF0000FF"
 */
public class UserItemSubtitleExtraV320 extends ViewModel {
    /**
     * bgColor, bgImage and bgImage2 are stored independently. Nothing here chooses between them.
     */
    public Action actionSPM;
    public String title;
    public String titleColor;
    public String titleBgColor;
    public String bgColor;
    public Image bgImage;
    public Image bgImage2;
}
