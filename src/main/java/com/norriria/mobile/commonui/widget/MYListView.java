/*
 * A ListView that passes its item click listener through MYViewEventHelper.wrapItemClickListener
 * before registering it, and that asks for a redraw after every layout pass.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

public class MYListView extends ListView implements MYViewInterface {

    public MYListView(Context context) {
        super(context);
    }

    public MYListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

        super.setOnItemClickListener(MYViewEventHelper.wrapItemClickListener(listener));
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // postInvalidate is queued after the normal layout, so the list redraws once the new child
        // positions are in place.
        postInvalidate();// 添加onLayout，触发view显示
    }
}
