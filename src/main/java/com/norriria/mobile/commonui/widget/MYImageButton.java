/*
 * An ImageButton that takes on MYViewInterface and adds nothing else; each constructor hands its
 * arguments directly to ImageButton, so inflation and styling behave as in the base class.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * MYImageButton.
 */
public class MYImageButton extends ImageButton implements MYViewInterface {

    public MYImageButton(Context context) {
        super(context);
    }

    public MYImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
}
