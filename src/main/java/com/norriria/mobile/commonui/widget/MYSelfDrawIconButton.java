/*
 * Image view that shows a close icon or an arrow icon depending on mType, with close as the
 * default.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norriria.android.phone.common.ui.R;

public class MYSelfDrawIconButton extends MYImageView {
	public static final int ICON_CLOSE = 0;
	public static final int ICON_ARROW = 1;
	private int mType = ICON_CLOSE;

	public MYSelfDrawIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBg();
	}

	public MYSelfDrawIconButton(Context context) {
		super(context);
		initBg();
	}
	public MYSelfDrawIconButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initBg();
	}

	private void initBg() {
		// Any type other than ICON_CLOSE shows the arrow.
		this.setImageResource(mType == ICON_CLOSE ? R.drawable.announcement_close : R.drawable.announcement_arrow);
	}

	/**
	 * Package-private; the new type is applied to the image at once.
	 */
	void setType(int mType) {
		this.mType = mType;
		initBg();
	}
}
