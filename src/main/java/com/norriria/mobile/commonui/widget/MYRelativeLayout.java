package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MYRelativeLayout extends RelativeLayout implements MYViewGroupInterface {

    public MYRelativeLayout(Context context) {
        super(context);
    }

    public MYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getVisibility() {
        return super.getVisibility();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Every click listener is passed through MYViewEventHelper.wrapClickListener before
        // RelativeLayout receives it.
        l = MYViewEventHelper.wrapClickListener(l);
        super.setOnClickListener(l);
    }

    @Override
    public View getView() {
        return this;
    }
}
