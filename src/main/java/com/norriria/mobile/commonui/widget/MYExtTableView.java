package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A table row (MYTableView) used where a flag is attached next to the left text.
 */
public class MYExtTableView extends MYTableView {

    public MYExtTableView(Context context) {
        super(context);
    }

    public MYExtTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYExtTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
