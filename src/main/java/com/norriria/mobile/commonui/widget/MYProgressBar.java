/*
 * A ProgressBar tagged with MYViewInterface. Its constructors forward their arguments unchanged to
 * ProgressBar.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MYProgressBar extends ProgressBar implements MYViewInterface{
    public MYProgressBar(Context context) {
        super(context);
    }

    public MYProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
