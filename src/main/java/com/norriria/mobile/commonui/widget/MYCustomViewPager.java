/*
 * ViewPager whose swiping can be turned off and which sizes itself to one page when its height is
 * wrap-content.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class MYCustomViewPager extends ViewPager {

    /**
     * whether the viewpager can scroll
     */
    private boolean mCanScroll = true;

    public MYCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MYCustomViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            View child = getChildAt(getCurrentItem());
            if (child != null) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent means the pager neither takes nor
        // handles the gesture, so touches go to its children and the page stays put.
        if (!isCanScroll()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isCanScroll() {
        return mCanScroll;
    }

    /**
     * While false, swipes are ignored, but setCurrentItem still changes pages.
     */
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }
}
