/*
 * List layout that behaves like the support library's LinearLayoutManager, except that a layout
 * pass failing with an index error is logged instead of crashing the RecyclerView.
 */
package com.norriria.android.phone.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.norriria.android.hotspot.Hack;

/**
 * Linear layout manager that catches IndexOutOfBoundsException thrown while laying out children.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
        Class<Hack> hackClass = Hack.class;
    }

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        Class<Hack> hackClass = Hack.class;
    }

    public CustomLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The stack trace is printed and the pass returns normally, so children may stay
            // partly laid out until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
