/*
 * An ImageView typed as MYViewInterface; its only change is that click listeners are wrapped
 * before they are registered.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * MYImageView.
 */
public class MYImageView extends ImageView implements MYViewInterface {

    public MYImageView(Context context) {
        super(context);
    }

    public MYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any listener set here, even through an ImageView or View reference, first goes through
     * MYViewEventHelper.wrapClickListener, so the view keeps the wrapper and not the listener
     * given.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(MYViewEventHelper.wrapClickListener(listener));
    }
}
