/*
 * Holds the toolbar's item array, stored and returned as the same reference.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class ToolBar extends ViewModel {
    private ToolBarItem[] items;

    public ToolBarItem[] getItems() {
        return items;
    }

    public void setItems(ToolBarItem[] items) {
        this.items = items;
    }
}
