/*
 * A GridView typed as MYViewInterface whose only change is how item click listeners are
 * registered.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * MYGridView.
 */
public class MYGridView extends GridView implements MYViewInterface {

    public MYGridView(Context context) {
        super(context);
    }

    public MYGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every listener passed here, even through a plain GridView reference, is first wrapped by
     * MYViewEventHelper.wrapItemClickListener, so the grid holds the wrapper rather than the
     * listener given.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(MYViewEventHelper.wrapItemClickListener(listener));
    }
}
