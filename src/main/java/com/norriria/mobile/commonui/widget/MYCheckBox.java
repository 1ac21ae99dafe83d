/*
 * CheckBox subclass that adds the MYViewInterface type; each constructor only passes its arguments
 * to the matching superclass constructor.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MYCheckBox extends CheckBox implements MYViewInterface {

    public MYCheckBox(Context pContext) {
        super(pContext);
    }
    
    public MYCheckBox(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }
    
    public MYCheckBox(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }
}
