package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 "actionSPM" : {"spm" :{"spm_id": "123.456.123.456","spm_biz_code": "项目英文名"},"url" : "alipays://platformapi/startApp?appId=20000219"},
 "bgColor" : "#FFFFF",
 "text" : "转账",
 "textColor" : "#5660B1"
 */
public class TransBtnV320 extends ViewModel {
    /**
     * Fields are read directly. None has a default, so each is null until filled.
     */
    public Action actionSPM;
    public String bgColor;
    public String text;
    public String textColor;
    
}
