/*
 * Grid view that measures with an AT_MOST height of Integer.MAX_VALUE >> 2 instead of its parent's
 * height spec, so it takes the height of all rows.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MYScrollGridView extends GridView {
    public MYScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYScrollGridView(Context context) {
        super(context);
    }

    public MYScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
    	// Shifted by two because a MeasureSpec keeps its mode in the top two bits.
    	int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  MeasureSpec.AT_MOST);
    	super.onMeasure(widthMeasureSpec, newHeightMeasureSpec); 
   }
}
