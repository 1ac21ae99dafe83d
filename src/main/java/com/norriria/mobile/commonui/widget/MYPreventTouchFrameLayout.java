/*
 * Frame layout that consumes every touch event reaching it, while still passing each event to the
 * base class.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MYPreventTouchFrameLayout extends MYFrameLayout {

	public MYPreventTouchFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
	    super(context, attrs, defStyle);
    }

	public MYPreventTouchFrameLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }

	public MYPreventTouchFrameLayout(Context context) {
	    super(context);
    }

	// Consumes every touch so it does not reach views underneath
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handling still runs, but its return value is ignored.
		super.onTouchEvent(event);
		 // Returning true, including for ACTION_DOWN, makes this view receive the rest of the
		 // gesture.
		 return true;
	}
	
}
