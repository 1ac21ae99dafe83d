/*
 * Holds the array of promotion items for a promotion block; the array is stored and returned as
 * given.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class Promotion extends ViewModel {
    private PromotionItem[] items;

    public PromotionItem[] getItems() {
        return items;
    }

    public void setItems(PromotionItem[] items) {
        this.items = items;
    }
}
