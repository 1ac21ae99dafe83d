// Stand-in for the Taobao uikit banner (com.taobao.uikit.component.Banner, not served by any registry).
package com.taobao.uikit.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A pager of the adapter's pages with an IndicatorView of one dot per page along its bottom; the dot follows the page shown.
 */
public class Banner extends FrameLayout {
    private ViewPager mPager;
    private IndicatorView mIndicator;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new IndicatorView(context);
        int dotHeight = (int) (6 * getResources().getDisplayMetrics().density);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, dotHeight, Gravity.BOTTOM);
        indicatorParams.bottomMargin = dotHeight;
        addView(mIndicator, indicatorParams);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setIndex(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mPager.setAdapter(adapter);
        mIndicator.setTotal(adapter == null ? 0 : adapter.getCount());
        mIndicator.setIndex(0);
    }
}
