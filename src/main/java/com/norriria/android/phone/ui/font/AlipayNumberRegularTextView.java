package com.norriria.android.phone.ui.font;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view for amounts. setMaxTextSize caps the font size: a larger current size is brought down
 * to the cap, a smaller one is kept.
 */
public class AlipayNumberRegularTextView extends TextView {

    public AlipayNumberRegularTextView(Context context) {
        super(context);
    }

    public AlipayNumberRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlipayNumberRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxTextSize(int unit, float size) {
        float maxPx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        if (getTextSize() > maxPx) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxPx);
        }
    }
}
