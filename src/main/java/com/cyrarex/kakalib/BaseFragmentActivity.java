/*
 * Reports the create, resume, pause and destroy of a page to the user-tracking wrapper under a
 * page name. Each report is made right after the matching framework callback.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cyrarex.kakalib.util.UserTrackHelper;

/**
 * 提供用户统计功能
 * 实现页面的onCreate、onResume、onPause、onDestroy方法
 * 子类要做用户打点，需要在super.onCreate之前调用setPageName
 */

public abstract class BaseFragmentActivity extends FragmentActivity {

    private String pageName;

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages whose name is null or empty are not tracked. The name is read here first, so
        // subclasses must set it before calling super.onCreate, as KakaLibProductResultActivity
        // does.
        if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onCreatePage(pageName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onResumePage(pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onPausePage(pageName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(pageName)) {
            UserTrackHelper.getUserTrackWrapper().onDestroyPage(pageName);
        }
    }
}
