/*
 * Observable state for one row of the confirmation list: clickability, red dot, progress, title,
 * and a right-hand subtitle with its colour string. When the row is clickable, handleClick sends
 * the fragment a request bundle of type confirmInfo with action requestPayType; otherwise the
 * click is ignored.
 */
package com.norriria.android.account.checkStand;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.norriria.android.account.fragment.CheckStandFragment;

/**
 * 条目单元数据
 */
public class ItemInfo {

    public final ObservableBoolean isClickable = new ObservableBoolean();  //条目是否可点击
    public final ObservableBoolean showRedDot = new ObservableBoolean();
    public final ObservableBoolean showProgressBar = new ObservableBoolean();   //是否显示进度条
    public final ObservableField<String> title = new ObservableField<>();   //标题
    public final ObservableField<String> subtitle = new ObservableField<>();  //右侧辅助信息
    public final ObservableField<String> subtitleColor = new ObservableField<>();  //右侧辅助信息颜色

    private CheckStandFragment mFragment;

    public ItemInfo(CheckStandFragment fragment) {
        mFragment = fragment;
    }

    public void handleClick(View v) {
        // The check lets a row stay visible while not clickable without sending any request.
        if (isClickable.get()) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "confirmInfo");
            bundle.putString("action", "requestPayType");

            mFragment.requestData(bundle);
        }
    }

}
