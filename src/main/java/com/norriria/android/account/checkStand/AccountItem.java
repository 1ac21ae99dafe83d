/*
 * Observable per-row state for an account entry in the checkout list: image, text, tag, selection,
 * progress and clickability, which data-bound layouts read and redraw on change. clickItem returns
 * at once when isClickable is false.
 */
package com.norriria.android.account.checkStand;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

/**
 * 账户列表单元数据
 */
public class AccountItem {

    public final ObservableField<String> bankImg = new ObservableField<>();
    public final ObservableField<String> bankInfo = new ObservableField<>();
    public final ObservableBoolean showTag = new ObservableBoolean();
    public final ObservableField<String> moneyInfo = new ObservableField<>();
    public final ObservableBoolean isChoosed = new ObservableBoolean();
    public final ObservableBoolean showProgressBar = new ObservableBoolean();
    public final ObservableBoolean isClickable = new ObservableBoolean();

    public void clickItem(View v) {
        if (!isClickable.get()) {
            return;
        }
    }

}
