/*
 * A FrameLayout that adds MYViewInterface to its types and no behavior of its own; each
 * constructor passes its arguments straight to FrameLayout, so inflation and styles work as in the
 * base class.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * MYFrameLayout.
 */
public class MYFrameLayout extends FrameLayout implements MYViewInterface {

    public MYFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYFrameLayout(Context context) {
        super(context);
    }
}
