/*
 * A View subclass that adds no behavior of its own; each constructor forwards to the matching View
 * constructor.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MYView extends View implements MYViewInterface {


    public MYView(Context context) {
        super(context);
    }

    public MYView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
