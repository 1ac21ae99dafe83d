/*
 * A Button that hands each listener given to setOnClickListener to
 * MYViewEventHelper.wrapClickListener and registers what that returns.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MYButton extends Button implements MYViewInterface {
	public MYButton(Context context) {
		super(context);
	}

	public MYButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MYButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only listeners set through this method are wrapped; the framework calls the returned
	 * wrapper, not l.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(MYViewEventHelper.wrapClickListener(l));
	}

}
