/*
 * A HorizontalScrollView that takes on MYViewInterface and adds no behavior; all three
 * constructors pass their arguments straight to the framework class, so XML inflation and styles
 * work as for the base view.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * MYHorizontalScrollView.
 */
public class MYHorizontalScrollView extends HorizontalScrollView implements MYViewInterface {

    public MYHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MYHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYHorizontalScrollView(Context context) {
        super(context);
    }

}
