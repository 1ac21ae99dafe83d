/*
 * Scroll view that queues a redraw after every layout pass.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MYScrollView extends ScrollView implements MYViewInterface {

    public MYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // postInvalidate queues the redraw through the UI thread's message queue rather than
        // drawing during layout.
        postInvalidate();
    }
}
