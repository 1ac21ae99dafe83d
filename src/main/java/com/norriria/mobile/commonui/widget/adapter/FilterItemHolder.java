/*
 * Caches one filter row's button, stored as the row view's tag.
 */
package com.norriria.mobile.commonui.widget.adapter;

import android.widget.Button;

public class FilterItemHolder {

    public Button button;
    public FilterItemObject itemObject;

}
