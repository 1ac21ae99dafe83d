/*
 * Holds an array of banner items.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class Banner
        extends ViewModel {
    BannerItem[] items;

    public BannerItem[] getItems() {
        return items;
    }

    public void setItems(BannerItem[] items) {
        this.items = items;
    }

    /**
     * Returns true only when items is non-null and has at least one element; it does not return a
     * number.
     */
    public boolean getCount() {
        return items != null && items.length > 0;
    }
}
