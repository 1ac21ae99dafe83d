/*
 * GridView measured with an effectively unbounded height so it reports the full height of all its
 * rows.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithoutScroll extends GridView {
	public GridViewWithoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public GridViewWithoutScroll(Context context) {
        super(context);
    }
 
    public GridViewWithoutScroll(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    // Measure with an unbounded height so all rows are shown without scrolling
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits store the mode; AT_MOST lets GridView size to its whole content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);       
    }
}
