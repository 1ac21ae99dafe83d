/*
 * A ToggleButton subclass marked with MYViewInterface that forwards its three constructors to
 * ToggleButton and adds no behavior of its own.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class MYToggleButton extends ToggleButton implements MYViewInterface{

    public MYToggleButton(Context context) {
        super(context);
    }

    public MYToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
