/*
 * Builds a horizontal bar of up to four equal-width tabs, with separators between them and an
 * underline that moves to the selected tab. Each constructor reads the tab count and tab texts
 * from attributes, inflates the bar layout and creates one tab view per tab. onLayout sets the
 * underline width to the bar width divided by the tab count and snaps the underline to
 * mCurrentPos. Selection either jumps straight to a tab or animates with a Scroller, whose
 * position computeScroll writes into the underline's image matrix on each frame. Tab views exist
 * only after construction, so the click listener and red-dot badges can only be set afterwards.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

public class MYSwitchTabFour extends LinearLayout{
    /**
     * Capped at 4 by initSelfDefAttrs, because every per-tab array below holds four entries.
     */
    protected int mTabCount = 4;
    public LinearLayout mTabsContainer;

    public ImageView mTabButtomLine;
    private GradientDrawable mLineDrawable;
    /**
     * Holds 100 only until the first layout, which replaces it with bar width divided by tab
     * count; the same value is the distance between tab positions for the underline.
     */
    private int mTabButtomLineWidth = 100;//下划线的宽度

    protected String[] mTabNameArray = new String[4];
    protected TextView[] mTabViews = new TextView[4];
    /**
     * Root view of each tab; these views take the clicks, the selected state and the red-dot
     * badge.
     */
    protected RelativeLayout[] mTabRl = new RelativeLayout[4];

    private TabSwitchListener mTabSwitchListener;
    private Scroller mScroller;

    private Matrix mMatrix = new Matrix();//划线的变换矩阵，平移效果通过Matrix的变换实现
    /**
     * Index of the highlighted tab; it is where animations start and where onLayout places the
     * underline.
     */
    private int mCurrentPos = 0;

    public interface TabSwitchListener {
        void onTabClick(int pos, View view);
    }

    /**
     * The loop variable changes on each pass, so it cannot be captured directly; each anonymous
     * listener stores its own index through setPosition instead. Only tabs 0 to mTabCount-1 get a
     * listener.
     */
    public void setTabSwitchListener (TabSwitchListener l) {
        mTabSwitchListener = l;
        View.OnClickListener mOnTabClickListener = null;
        for(int i = 0; i < mTabCount; i++){
            mOnTabClickListener = new View.OnClickListener() {
                int position = 0;
                public View.OnClickListener setPosition(int p) {
                    position = p;
                    return this;
                }

                @Override
                public void onClick(View view) {
                    // Reads the field when the click happens, so the listener passed most recently
                    // is the one called.
                    mTabSwitchListener.onTabClick(position, view);
                }
            }.setPosition(i);
            mTabRl[i].setOnClickListener(mOnTabClickListener);
        }
    }

    /**
     * This constructor calls init with no attributes, so the default tab count and empty texts apply.
     */
    public MYSwitchTabFour(Context context) {
        super(context);

        init(context, null);
    }

    public MYSwitchTabFour(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MYSwitchTabFour(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Attributes must be read before initView, because building the tabs needs mTabCount and the
     * tab texts.
     */
    private void init(Context context, AttributeSet attrs) {

        mScroller = new Scroller(context);
        initSelfDefAttrs(context, attrs);
        initView(context);
    }

    private void initSelfDefAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.switchTab);
        mTabCount = a.getInt(R.styleable.switchTab_tabCount, 4);
        mTabNameArray[0] = a.getString(R.styleable.switchTab_tab1Text);
        mTabNameArray[1] = a.getString(R.styleable.switchTab_tab2Text);
        mTabNameArray[2] = a.getString(R.styleable.switchTab_tab3Text);
        mTabNameArray[3] = a.getString(R.styleable.switchTab_tab4Text);
        // All four slots are checked whatever the tab count, so any tab shown gets "" rather than
        // null when its text attribute is missing.
        for (int i = 0; i < 4; i++) {
            if (mTabNameArray[i] == null) {
                mTabNameArray[i] = "";
            }
        }
        // For example, tabCount 6 becomes 4; only the upper bound is limited here.
        if (mTabCount > 4) {
            mTabCount = 4;
        }
        a.recycle();
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated layout becomes this view's content, and it must
        // contain the tabs and tabLine ids.
        LayoutInflater.from(context).inflate(R.layout.my_switch_tab_layout, this, true);
        mTabsContainer = (LinearLayout) findViewById(R.id.tabs);
        mTabButtomLine = (ImageView) findViewById(R.id.tabLine);
        getTabViews(context);
    }

    //获取tab的TextView
    public TextView getTabTextView(int i) {
        // Checks against the array length of four, not mTabCount. Indexes from mTabCount to 3
        // return the unfilled null slot, and a negative index throws
        // ArrayIndexOutOfBoundsException.
        int length = mTabViews.length;
        if (i < length) {
            return mTabViews[i];
        }
        return null;
    }

    //获取tab的View
    protected void getTabViews(Context context) {
        for (int i = 0; i < mTabCount; i++) {
            // Inflated without a parent, so the layout params come from lp_tab below.
            RelativeLayout tabR = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.my_default_tab_view, null);
            mTabRl[i] = tabR;
            TextView tv = (TextView) tabR.findViewById(R.id.tab_tv);
            tv.setText(mTabNameArray[i]);

            mTabViews[i] = tv;

            // Zero width with weight 1 lets the tabs share the space left after the separators
            // equally.
            LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            lp_tab.width = 0;
            lp_tab.weight = 1f;

            mTabsContainer.addView(tabR, lp_tab);

            // Separators go only between neighbouring tabs; for example, 3 tabs get 2 separators.
            if (i != mTabCount - 1 ) {
                View grayView = new View(getContext());
                grayView.setBackgroundResource(R.color.color_tab_separator);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.tab_bar_separator_width), getContext().getResources().getDimensionPixelSize(R.dimen.tab_bar_separator_height));
                params.gravity = Gravity.CENTER_VERTICAL;
                mTabsContainer.addView(grayView, params);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // For example, a width of 1080 px with 4 tabs gives a 270 px underline. The drawable is
        // rebuilt only on the first layout or when this width changes.
        int width = r - l;
        int tabButtomLineWidth = width / mTabCount;
        if (tabButtomLineWidth != mTabButtomLineWidth || mLineDrawable == null) {
            mTabButtomLineWidth = tabButtomLineWidth;

            initButtomLineDrawable();
        }
        super.onLayout(changed, l, t, r, b);

        // Runs after the children are laid out. It also stops any running slide, so a relayout
        // during an animation leaves the underline at the current tab.
        adjustTabButtomLine();
    }

    //初始化TabButtomLine
    private void initButtomLineDrawable() {
        // A new drawable is built because setSize fixes its intrinsic width to the current tab
        // width.
        mLineDrawable = new GradientDrawable();
        mLineDrawable.setShape(GradientDrawable.RECTANGLE);
        mLineDrawable.setColor(getResources().getColor(R.color.switch_tab_text_color_click));
        mLineDrawable.setSize(mTabButtomLineWidth, getResources().getDimensionPixelSize(R.dimen.switch_tab_line_height));
        mTabButtomLine.setImageDrawable(mLineDrawable);
    }

    //动态调整划线的位置，包括左右移动和平滑移动
    public void adjustLinePosition(int position, float offset) {
        switch (position) {
            case 0:
                mMatrix.setTranslate(0, 0);
                break;
            case 1:
                mMatrix.setTranslate(mTabButtomLineWidth, 0);
                break;
            case 2:
                mMatrix.setTranslate(2 * mTabButtomLineWidth, 0);
                break;
            case 3:
                mMatrix.setTranslate(3 * mTabButtomLineWidth, 0);
                break;
            default:
                break;
        }

        offset *=  mTabButtomLineWidth;
        mMatrix.postTranslate(offset, 0);
        mTabButtomLine.setImageMatrix(mMatrix);

    }

    /**
     * Takes an absolute pixel offset; computeScroll feeds it the Scroller's current x.
     */
    private void adjustLinePosition(int x) {
        mMatrix.setTranslate(x, 0);

        mTabButtomLine.setImageMatrix(mMatrix);
    }

    //高亮tab
    public void selectTab(int position) {
        // The selected tab is made unclickable, so tapping it again does not reach the listener.
        for (int i = 0; i < mTabCount; i++) {
            mTabRl[i].setSelected(position == i);
            mTabRl[i].setClickable(! (position == i) );
        }
        mCurrentPos = position;
    }

    //高亮tab并切换划线
    public void selectTabAndAdjustLine(int position) {
        selectTabAndAdjustLine(position, 250);
    }

    /**
     * duration is per tab moved; from tab 0 to tab 3 with 250 ms per tab, the underline travels 3
     * × 270 = 810 px in 750 ms.
     */
    public void selectTabAndAdjustLine(int position, int duration) {
        if (position == mCurrentPos) {
            return;
        }
        // selectTab overwrites mCurrentPos, keep the previous tab for the scroll start
        int lastPos = mCurrentPos;
        selectTab(position);
        // If a slide is still running, the underline is first placed at lastPos and the old slide
        // is stopped, so the new slide starts from a settled position.
        if (mScroller.computeScrollOffset()) {//使滚动动画停止
            adjustLinePosition(lastPos, 0);
            mScroller.forceFinished(true);
        }

        mScroller.startScroll(lastPos * mTabButtomLineWidth, 0, position * mTabButtomLineWidth - lastPos * mTabButtomLineWidth, 0, duration * Math.abs(lastPos - position));
        // The redraw leads to computeScroll, which drives each frame of the slide.
        invalidate();

        mCurrentPos = position;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the slide ends, and each postInvalidate asks for
        // one more frame.
        if (mScroller.computeScrollOffset()) {
            adjustLinePosition(mScroller.getCurrX());
            postInvalidate();
        }
        super.computeScroll();
    }

    //直接调整划线
    public void setCurrentSelTab(int pos) {
        selectTab(pos);
        mCurrentPos = pos;
        adjustTabButtomLine();
    }

    /**
     * Places the underline at mCurrentPos times the tab width; for example, tab 2 at 270 px sits
     * at 540 px.
     */
    private void adjustTabButtomLine () {
        mScroller.forceFinished(true);
        switch (mCurrentPos) {
            case 0:
                mMatrix.setTranslate(0, 0);
                break;
            case 1:
                mMatrix.setTranslate(mTabButtomLineWidth, 0);
                break;
            case 2:
                mMatrix.setTranslate(2 * mTabButtomLineWidth, 0);
                break;
            case 3:
                mMatrix.setTranslate(3 * mTabButtomLineWidth, 0);
                break;
        }

        mTabButtomLine.setImageMatrix(mMatrix);
    }

    /**
     * Returns the internal array itself, so changes made through it affect this bar.
     */
    public RelativeLayout[] getRls() {
        return mTabRl;
    }



    /**
     * Counts above 99 show as "99". A count of zero or less still shows the badge, with empty
     * text. pos is checked against the array length of four, not against mTabCount.
     */
    public void showRedPoint(int count, int pos) {
        if (mTabRl.length > pos) {
            TextView tv = (TextView) (mTabRl[pos].findViewById(R.id.tab_red_point));
            if (count > 99) {
                count = 99;
            }
            if (count <= 0) {
                tv.setText("");
            } else {
                tv.setText(count + "");
            }

            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the badge text and removes the badge from layout.
     */
    public void clearRedPoint(int pos) {
        if (mTabRl.length > pos) {
            TextView tv = (TextView) (mTabRl[pos].findViewById(R.id.tab_red_point));
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }
}
