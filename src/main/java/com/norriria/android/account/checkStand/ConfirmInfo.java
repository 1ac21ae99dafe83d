/*
 * Observable state for the checkout confirmation page, plus its click handlers. The pay and cancel
 * buttons do nothing while showProBar2 is set. Otherwise, pay sends a request bundle to the
 * fragment, and cancel clears both animation flags on the fragment's CheckStandVM.
 */
package com.norriria.android.account.checkStand;

import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norriria.android.account.fragment.CheckStandFragment;
import com.norriria.android.phone.common.service.Nav;

/**
 * 交易确认单元数据
 */
public class ConfirmInfo {

    public final ObservableField<String> amount = new ObservableField<>();
    public ObservableArrayMap<String, ItemInfo> itemMap = new ObservableArrayMap<>();
    public final ObservableBoolean showProBar2 = new ObservableBoolean();   //是否显示进度条
    public final ObservableField<String> btnTitle = new ObservableField<>();
    public final ObservableField<String> illustration = new ObservableField<>();

    public CheckStandFragment mFragment;

    public ConfirmInfo(CheckStandFragment fragment) {
        mFragment = fragment;
    }

    /**
     * 点击按钮
     */
    public void clickBtn(View view) {
        // The progress flag keeps a second pay request from being sent while one is running.
        if (!showProBar2.get()) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "confirmInfo");
            bundle.putString("action", "payRightNow");

            mFragment.requestData(bundle);
        }
    }

    /**
     * 点击关闭按钮
     */
    public void clickCancelBtn(View view) {
        if (showProBar2.get()) {
            return;
        }
        if (mFragment != null) {
            // False on both flags means closing: the matching binding adapters slide the panel
            // down and fade the background out, then finish the activity.
            mFragment.getmCheckStand().animBgColor.set(false);
            mFragment.getmCheckStand().animScrollUp.set(false);
        }
    }

    /**
     * 点击帮助按钮
     */
    public void clickHelpBtn(View view) {
        // Opens the help page through Nav using a fixed URI.
        Nav.from(view.getContext()).toUri(Uri.parse("mybank://servicehall/index?tab=help&showTab=false"));
    }
}
