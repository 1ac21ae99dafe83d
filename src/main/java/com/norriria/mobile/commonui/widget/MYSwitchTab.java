/*
 * Draws a row of up to three text tabs with separators and a colored line under the selected tab.
 * The constructor reads tab count and titles from XML attributes, inflates the layout and builds
 * the tab views. onLayout sizes the line to one tab's share of the width, and the line is moved by
 * translating the ImageView's image matrix. selectTabAndAdjustLine animates that move: it starts a
 * Scroller whose current x computeScroll applies each frame. adjustLinePosition(int, float)
 * follows a fractional scroll position, and setCurrentSelTab jumps without animation. mCurrentPos,
 * mTabButtomLineWidth and mMatrix are shared by all of these paths.
 */
package com.norriria.mobile.commonui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

/**
 * Tab with slide line.
 */
public class MYSwitchTab extends LinearLayout {

    /**
     * Holds the tab views with separators between them, so its child indices are not tab
     * positions.
     */
    public LinearLayout mTabsContainer;
    public ImageView mTabButtomLine;
    /**
     * Clamped to at most 3 because the three arrays below have three slots.
     */
    protected int mTabCount = 3; // max count is 3
    /**
     * Line width in pixels, and also the x step from one tab to the next; the initial 100 is
     * replaced on the first layout.
     */
    private int mTabButtomLineWidth = 100;

    protected String[] mTabNameArray = new String[3];
    protected TextView[] mTabViews = new TextView[3];
    protected RelativeLayout[] mTabRl = new RelativeLayout[3];

    /**
     * Reused for every move; setTranslate resets it before each new offset.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Moves no view content; it only interpolates the line's x offset over time.
     */
    private Scroller mScroller;
    private int mCurrentPos = 0;

    private GradientDrawable mLineDrawable;

    private TabSwitchListener mTabSwitchListener;

    public MYSwitchTab(Context context) {
        super(context);
        init(context, null);
    }

    public MYSwitchTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MYSwitchTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Do some initialzing , constructor's attrs/styles can be be used or other
     * default value ..ect here.
     */
    private void init(Context mContext, AttributeSet attrs) {
        // The Scroller must exist before the first layout, because adjustTabButtomLine calls
        // forceFinished on it.
        mScroller = new Scroller(mContext);
        initSelfDefAttrs(mContext, attrs);
        initView(mContext);
    }

    private void initSelfDefAttrs(Context mContext, AttributeSet attrs) {
        // With null attrs the defaults apply: tabCount 3 and null titles.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.switchTab);
        mTabCount = typedArray.getInt(R.styleable.switchTab_tabCount, 3);
        mTabNameArray[0] = typedArray.getString(R.styleable.switchTab_tab1Text);
        mTabNameArray[1] = typedArray.getString(R.styleable.switchTab_tab2Text);
        mTabNameArray[2] = typedArray.getString(R.styleable.switchTab_tab3Text);
        // Missing titles become empty strings, so every tab shows text rather than null.
        for (int i=0; i<3; ++i) {
            if (mTabNameArray[i] == null) {
                mTabNameArray[i] = "";
            }
        }

        if (mTabCount > 3) {
            mTabCount = 3;
        }

        // Recycled once all values are read, since TypedArray instances are shared.
        typedArray.recycle();
    }

    private void initView(Context mContext) {
        // Attached to this view, so R.id.tabs and R.id.tabLine can be found directly below.
        LayoutInflater.from(mContext).inflate(R.layout.my_switch_tab_layout, this, true);
        this.mTabsContainer = (LinearLayout) findViewById(R.id.tabs);
        this.mTabButtomLine = (ImageView) findViewById(R.id.tabLine);
        getTabViews(mContext);
    }

    public TextView getTabTextView(int position) {
        // Returns null for positions 3 and above.
        if (position < mTabViews.length) {
            return mTabViews[position];
        }
        return null;
    }

    protected void getTabViews(Context mContext) {
        for (int i = 0; i < this.mTabCount; i++) {
            // Inflated without a parent; layout params come from the weighted LayoutParams below.
            RelativeLayout tab = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.my_default_tab_view,
                    null);
            mTabRl[i] = tab;

            TextView titleTv = (TextView) tab.findViewById(R.id.tab_tv);
            titleTv.setText(mTabNameArray[i]);
            mTabViews[i] = titleTv;
            // Width 0 with weight 1 splits the container's width equally among the tabs.
            LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            lp_tab.gravity = Gravity.CENTER;
            mTabsContainer.addView(tab, lp_tab);

            // Separators go only between tabs, so three tabs get two separators.
            if (i != this.mTabCount - 1) {
                View separator = new View(getContext());
                separator.setBackgroundResource(R.color.color_tab_separator);
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                        getContext().getResources().getDimensionPixelSize(R.dimen.tab_bar_separator_width),
                        getContext().getResources().getDimensionPixelSize(R.dimen.tab_bar_separator_height));
                separatorParams.gravity = Gravity.CENTER_VERTICAL;
                mTabsContainer.addView(separator, separatorParams);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int tab_count = mTabCount;

        // Per-tab width, for example 1080 px wide with 3 tabs gives 360.
        final int width = (r - l) / tab_count;

        // The drawable is rebuilt only on the first layout or when the width changes.
        if (width != this.mTabButtomLineWidth || mLineDrawable == null) {
            this.mTabButtomLineWidth = width;
            this.initButtomLineDrawable();
        }

        super.onLayout(changed, l, t, r, b);
        // The line is placed again after layout so its offset uses the new width.
        adjustTabButtomLine();
    }

    private void initButtomLineDrawable() {
        this.mLineDrawable = new GradientDrawable();
        this.mLineDrawable.setShape(GradientDrawable.RECTANGLE);
        this.mLineDrawable.setColor(getResources().getColor(R.color.switch_tab_text_color_click));
        // setSize gives the drawable its intrinsic width and height: one tab wide, the configured
        // line height tall.
        this.mLineDrawable.setSize(this.mTabButtomLineWidth,
                getResources().getDimensionPixelSize(R.dimen.switch_tab_line_height));
        this.mTabButtomLine.setImageDrawable(this.mLineDrawable);
    }

    /**
     * Adjust bottom line position while scrolling.
     *
     * @param position
     *            tab position.
     * @param positionOffset
     *            offset when scrolling.
     */
    public void adjustLinePosition(int position, float positionOffset) {
        // The position sets the base offset and positionOffset adds a fraction of one tab. With
        // width 360, position 1 and offset 0.5, the line moves to 360 + 180 = 540.
        switch (position) {
        case 0:
            mMatrix.setTranslate(0, 0);
            break;
        case 1:
            mMatrix.setTranslate(this.mTabButtomLineWidth, 0);
            break;
        case 2:
            mMatrix.setTranslate(this.mTabButtomLineWidth * 2, 0);
            break;
        default:
            break;
        }
        float scrollLength = this.mTabButtomLineWidth * positionOffset;
        mMatrix.postTranslate(scrollLength, 0);

        this.mTabButtomLine.setImageMatrix(mMatrix);
    }

    /**
     * pos is an x offset in pixels, not a tab index.
     */
    private void adjustLinePosition(int pos) {
        mMatrix.setTranslate(pos, 0);
        this.mTabButtomLine.setImageMatrix(mMatrix);
    }

    public void selectTab(int currentPos) {
        for (int i = 0; i < mTabCount; i++) {
            // The selected tab is made non-clickable, so tapping the current tab fires no
            // listener.
            this.mTabRl[i].setSelected(currentPos == i);
            this.mTabRl[i].setClickable(!(currentPos == i));
        }
        this.mCurrentPos = currentPos;
    }

    public void selectTabAndAdjustLine(int currentPos) {
        selectTabAndAdjustLine(currentPos, 250);
    }

    public void selectTabAndAdjustLine(int currentPos, int mDuration) {
        // Returns early for the current tab, so no animation starts.
        if (currentPos == this.mCurrentPos) {
            return;
        }
        // selectTab overwrites mCurrentPos, so keep the position the line scrolls from
        int lastPos = this.mCurrentPos;
        selectTab(currentPos);
        // If a previous animation is still running, the line snaps to lastPos's slot and that
        // animation stops. The new one then starts from a known place.
        if (mScroller.computeScrollOffset()) {
            adjustLinePosition(lastPos, 0);
            mScroller.forceFinished(true);
        }
        // Duration scales with the distance in tabs. From 0 to 2 with width 360, x runs from 0 by
        // 720 over 500 ms at the default 250.
        mScroller.startScroll(lastPos * this.mTabButtomLineWidth, 0,
                this.mTabButtomLineWidth * currentPos - lastPos * this.mTabButtomLineWidth, 0,
                mDuration * Math.abs(lastPos - currentPos));
        // invalidate schedules a draw, which calls computeScroll and begins the frame loop.
        invalidate();
        this.mCurrentPos = currentPos;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's x and posts another invalidate, stopping once the
        // Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            adjustLinePosition(mScroller.getCurrX());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.mTabSwitchListener = listener;
        // Only the mTabCount tabs built in the constructor are wired.
        for (int i = 0; i < mTabCount; i++) {
            final int pos = i;
            OnClickListener onClickListener = new OnClickListener() {
                // Each listener keeps its own tab index, set through setPosition.
                private int position = 0;

                public OnClickListener setPosition(int position) {
                    this.position = position;
                    return this;
                }

                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it reports to the latest one
                    // set.
                    mTabSwitchListener.onTabClick(position, v);
                }
            }.setPosition(pos);
            mTabRl[i].setOnClickListener(onClickListener);
        }
    }

    public void setCurrentSelTab(int position) {
        // Selects and places the line immediately without animation.
        selectTab(position);
        mCurrentPos = position;
        adjustTabButtomLine();
    }

    private void adjustTabButtomLine() {
        // Stops a running animation so computeScroll does not move the line after this jump.
        mScroller.forceFinished(true);
        switch (mCurrentPos) {
        case 0:
            mMatrix.setTranslate(0, 0);
            break;
        case 1:
            mMatrix.setTranslate(this.mTabButtomLineWidth, 0);
            break;
        case 2:
            mMatrix.setTranslate(this.mTabButtomLineWidth * 2, 0);
            break;
        default:
            break;
        }
        this.mTabButtomLine.setImageMatrix(mMatrix);
    }

    public RelativeLayout[] getRls() {
        return mTabRl;
    }

    public static interface TabSwitchListener {
        public void onTabClick(int position, View v);
    }

    /**
     * Show red point on a tab.
     *
     * @param num
     *            number shown, capped at 99; empty when not positive.
     * @param pos
     *            tab position.
     */
    public void showRedPoint(int num, int pos) {
        // The bound check is against the array length of 3, not mTabCount.
        if (mTabRl.length > pos) {
            TextView tv = (TextView) mTabRl[pos].findViewById(R.id.tab_red_point);
            // Counts cap at 99, so 150 shows "99". Zero or negative leaves the badge visible with
            // empty text.
            if (num > 99) {
                num = 99;
            }
            tv.setText(num <= 0 ? "" : "" + num);
            tv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clear red point.
     *
     * @param pos
     *            tab position.
     */
    public void clearRedPoint(int pos) {
        if (mTabRl.length > pos) {
            TextView tv = (TextView) mTabRl[pos].findViewById(R.id.tab_red_point);
            // The text is cleared and the badge hidden, undoing showRedPoint.
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }

}
