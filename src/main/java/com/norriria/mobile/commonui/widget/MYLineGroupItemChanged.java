/*
 * Callback that reports the previous view and the current group item when the item changes.
 */
package com.norriria.mobile.commonui.widget;

import android.view.View;

public interface MYLineGroupItemChanged {
    void itemChanged(View preview, MYLineGroupItemInterface currentItem);
}
