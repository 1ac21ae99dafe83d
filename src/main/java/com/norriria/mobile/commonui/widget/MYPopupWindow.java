/*
 * A PopupWindow tagged with MYViewInterface. Every constructor passes its arguments unchanged to
 * the matching PopupWindow constructor and adds no state or behaviour.
 */
package com.norriria.mobile.commonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class MYPopupWindow extends PopupWindow implements MYViewInterface{
    public MYPopupWindow(Context context) {
        super(context);
    }

    public MYPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The NewApi lint check is silenced for this four-argument super constructor, so no API-level
     * check guards its use here.
     */
    @SuppressLint("NewApi")
	public MYPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	public MYPopupWindow() {
		super();
	}

	public MYPopupWindow(View contentView) {
		super(contentView);
	}

	public MYPopupWindow(int width, int height) {
		super(width, height);
	}

	public MYPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public MYPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}



}
