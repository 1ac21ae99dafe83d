/*
 * A ViewPager whose height follows the view of the current page's fragment, raised to any minimum
 * set through setMinHeight. onMeasure first lets ViewPager measure with a very large AT_MOST
 * height, then measures the current fragment's view and fixes its own height to that result. The
 * adapter must be a FragmentPagerAdapter, because any other adapter type fails the cast with a
 * ClassCastException.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.phone.wealth.utils.WealthLog;

public class WealthViewPager extends ViewPager {

    /**
     * Zero means no floor; a positive value is the least height in pixels the pager takes when a
     * page view is measured.
     */
    private int mMinHeight = 0;

    public WealthViewPager(Context context) {
        super(context);
    }

    public WealthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinHeight(int h) {
        mMinHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the current page's fragment with an unbounded height so the pager wraps its content
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
        int item = this.getCurrentItem();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) this.getAdapter();

        if (adapter == null) {
            // With no adapter the method returns right after super.onMeasure and keeps the size
            // ViewPager computed from the loose spec.
            return;
        }

        Fragment fragment = adapter.getItem(item);
        View child = null;
        if (fragment != null) {
            child = fragment.getView();
        }

        // If the fragment has no view yet, heightMeasureSpec stays as passed in, so the pager
        // takes the size part of its parent's spec.
        if (child != null) {
            child.measure(widthMeasureSpec, heightSpec);
            heightSpec = child.getMeasuredHeight();
            WealthLog.d("****WealthViewPager onMeasure measure child=" + heightSpec);

            // Example: a page 300 px tall with mMinHeight 500 gives an EXACTLY spec of 500, while
            // a page 700 px tall keeps 700.
            if (heightSpec < mMinHeight) {
                heightSpec = mMinHeight;
            }
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY);
        }
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Width is the size of the incoming spec whatever its mode, and height is the page-based
        // value when one was measured.
        this.setMeasuredDimension(widthSize, heightSize);
    }
}
