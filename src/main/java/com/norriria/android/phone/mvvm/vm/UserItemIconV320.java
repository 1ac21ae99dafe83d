/*
 * Plain holder pairing an icon image with the click action attached to it.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 "actionSPM" : {"spm" :{"spm_id": "123.456.123.456","spm_biz_code": "项目英文名"},"url" : "alipays://platformapi/startApp?appId=20000219"},
 */
public class UserItemIconV320 extends ViewModel {
    public Action actionSPM;
    public Image iconImage;
}
