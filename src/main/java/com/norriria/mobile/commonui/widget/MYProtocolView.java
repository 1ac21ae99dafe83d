/*
 * A plain LinearLayout whose constructors only forward to the superclass. init has an empty body,
 * and none of the constructors calls it.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MYProtocolView extends LinearLayout{

	public MYProtocolView(Context context) {
		super(context);
	}

	public MYProtocolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MYProtocolView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
	}

}
