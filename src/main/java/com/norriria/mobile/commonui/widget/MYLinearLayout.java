/*
 * A LinearLayout that returns itself from getView and passes every click listener through
 * MYViewEventHelper.wrapClickListener before installing it. The addView and getVisibility
 * overrides only delegate to the superclass.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MYLinearLayout extends LinearLayout implements MYViewGroupInterface {

    public MYLinearLayout(Context context) {
        super(context);
    }

    public MYLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
    }

    public void addView(View child, LayoutParams params) {
        super.addView(child, params);
    }

    @Override
    public int getVisibility() {
        return super.getVisibility();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The wrapping happens before super is called, so the layout stores the wrapped listener
        // rather than the one passed in.
        l = MYViewEventHelper.wrapClickListener(l);
        super.setOnClickListener(l);
    }

    @Override
    public View getView() {
        return this;
    }
}
