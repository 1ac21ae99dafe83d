package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A vertical group of list rows (MYTableView and the other MYLineGroupItemInterface widgets), one under another.
 */
public class MYLineGroupView extends MYLinearLayout {

    public MYLineGroupView(Context context) {
        this(context, null);
    }

    public MYLineGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
