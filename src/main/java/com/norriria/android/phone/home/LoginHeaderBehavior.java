/*
 * Collapses a CoordinatorLayout header as a vertically scrolling RecyclerView moves. The first
 * nested pre-scroll records the items of the header's second child, their text and icon views, and
 * a horizontal end offset for each item. After that, each nested scroll turns the first list
 * item's offset into a 0–1 ratio. The ratio slides the header up, fades the texts, and shrinks and
 * shifts the items toward a packed row. When a scroll stops partway, a decelerating ValueAnimator
 * scrolls the list to fully open or fully collapsed; flings run a ScrollerCompat through a
 * runnable that re-applies the header on each animation frame. mScrollY, summed by a scroll
 * listener, is the fallback offset.
 */
package com.norriria.android.phone.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.norriria.android.phone.mvvm.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginHeaderBehavior extends HeaderBehavior{
    private static final String TAG = "LoginHeaderBehavior";
    private int mToolBarHeight;
    /**
     * Item scale at full collapse: at ratio 1, 1 + (0.6 − 1) · 1 gives 0.6.
     */
    private static final float SCALE_SIZE = 0.6f;
    /**
     * Height in dp, converted in the context constructor; onNestedPreScroll replaces it with the
     * header row's measured height.
     */
    private static final int TOOL_BAR_HEIGHT = 80;

    private List<WeakReference<View>> mTextViews = new ArrayList<>();
    private List<WeakReference<View>> mIconViews = new ArrayList<>();
    private List<WeakReference<View>> mViews = new ArrayList<>();
    /**
     * Each item's translationX at full collapse, matched by index to mViews.
     */
    private List<Integer> mTranslationX = new ArrayList<>();

    /**
     * Last applied ratio; while it is below 1, updates continue even after the offset passes
     * mToolBarHeight, so a fast jump past it still lands the header at ratio 1.
     */
    private float mRatio = 0;
    /**
     * Previous animated value, so each animation frame scrolls the list only by the change since
     * the last frame.
     */
    private int mLastAnimationOffset;
    private Runnable mFlingRunnable;
    private ScrollerCompat mScroller;
    private ValueAnimator mAnimator;
    private int mScrollY;

    /**
     * With this constructor mToolBarHeight stays 0 until the first pre-scroll measures the header.
     */
    public LoginHeaderBehavior() {
    }

    public LoginHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mToolBarHeight = ViewUtils.dp2Pixel(TOOL_BAR_HEIGHT, context);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and a new gesture cancels a running settle
        // animation so both don't scroll the list at once.
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (started && mAnimator != null) {
            mAnimator.cancel();
        }
        return started;
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
        // One-time setup; once mInit is set, pre-scroll consumes nothing.
        if(mInit){
            return;
        }

        // The header row is the child's second child; each of its children must be a ViewGroup
        // holding text1 and icon views, or the casts and icon reads fail.
        ViewGroup headerView = (ViewGroup)((ViewGroup)child).getChildAt(1);
        if(headerView == null){
            return;
        }
        mToolBarHeight = headerView.getHeight();
        int lastRight = 0;
        int lastLeft = 0;
        for(int i = 0; i < headerView.getChildCount(); i ++){
            ViewGroup item = (ViewGroup)headerView.getChildAt(i);

            mViews.add(new WeakReference<View>(item));

            mTextViews.add(new WeakReference<View>(item.findViewById(android.R.id.text1)));

            View icon = item.findViewById(android.R.id.icon);
            mIconViews.add(new WeakReference<View>(icon));
            int[] location = new int[2];
            icon.getLocationOnScreen(location);

            // lastLeft is the packed left edge at scale 0.6, and x is how far to move the icon's
            // centre there. Example: icon at 100, width 50 → lastLeft 60, itemLeft 100 + 15 = 115,
            // x = −55, lastRight 150, lastLeft 90; next icon at 200, width 50 → lastLeft 90 + 30 =
            // 120, itemLeft 215, x = −95.
            lastLeft += (int)((location[0] - lastRight) * SCALE_SIZE);
            int itemLeft = location[0] + (int)(icon.getWidth() / 2 * SCALE_SIZE);
            int x = lastLeft - itemLeft;
            lastRight = location[0] + icon.getWidth();
            lastLeft += (int)(icon.getWidth() * SCALE_SIZE);
            mTranslationX.add(x);

        }
        mInit = true;
        // Tracking starts from zero at setup, since the listener is attached only now.
        mScrollY = 0;
        RecyclerView recyclerView = getRecyclerViewFromTarget(target);
        // Removing first keeps a repeated setup from registering the listener twice.
        recyclerView.removeOnScrollListener(mOnScrollListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        RecyclerView recyclerView = getRecyclerViewFromTarget(target);
        if(recyclerView != null){
            scrollHeaderView(recyclerView, child);
        }
    }

    /**
     * Maps the offset to ratio = offset / mToolBarHeight, capped at 1. Example: offset 40, height
     * 80 → ratio 0.5, header up 40 px, text alpha 0.5, items down 12 dp, scale 0.8, and half their
     * stored translationX.
     */
    private void scrollHeaderView(RecyclerView recyclerView, View child) {
        if(child.getVisibility() == View.GONE){
            return;
        }
        if(!mInit){
            return;
        }
        // The offset comes from the first item's top relative to the list padding. The
        // tracked mScrollY is used when the first item is not attached.
        int offset = getFirstItemOffset(recyclerView, mScrollY);
        Log.d(TAG,"scrollHeaderView offset:" + offset);
        if(offset <= mToolBarHeight || mRatio < 1){
            float ratio = Math.min((float)offset / mToolBarHeight, 1);
            Log.d(TAG,"scrollHeaderView mToolBarHeight:" + mToolBarHeight);
            Log.d(TAG,"scrollHeaderView mRatio:" + mRatio);
            ViewCompat.setTranslationY(child, -Math.min(offset, mToolBarHeight));
            for(int i = 0; i < mTextViews.size(); i ++){
                ViewCompat.setAlpha(mTextViews.get(i).get(), 1 - ratio);
            }
            for(int i = 0; i < mViews.size(); i ++){
                ViewCompat.setTranslationY(mViews.get(i).get(),
                        ViewUtils.dp2Pixel(24, child.getContext()) *ratio);
            }
            for(int i = 0; i < mViews.size(); i ++){
                ViewCompat.setScaleX(mViews.get(i).get(),
                        1 + (SCALE_SIZE - 1) * ratio);
                ViewCompat.setScaleY(mViews.get(i).get(),
                        1 + (SCALE_SIZE - 1) * ratio);

                int end = mTranslationX.get(i);
                ViewCompat.setTranslationX(mViews.get(i).get(),
                        end * ratio);
            }
            mRatio = ratio;
        }

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View abl, View target) {
        if(mInit){
            if(abl.getVisibility() == View.GONE){
                return;
            }
            RecyclerView recyclerView = getRecyclerViewFromTarget(target);
            stopNestedScroll(recyclerView, abl);
        }
    }

    /**
     * Settles a partly collapsed header by animating the list. With height 80: offset 30 scrolls
     * by −30 back to the top, offset 50 scrolls on by 30, and offset 80 or more does nothing.
     */
    private void stopNestedScroll(RecyclerView recyclerView, View child) {
        if(recyclerView == null){
            return;
        }
        int offset = getFirstItemOffset(recyclerView, mScrollY);
        Log.d(TAG,"onStopNestedScroll:" + offset);
        int to;
        if (offset < mToolBarHeight / 2) {
            // Less than half collapsed: scroll back to the top
            to = -offset;
        } else if (offset < mToolBarHeight) {
            // Otherwise scroll on until the header is fully collapsed
            to = mToolBarHeight - offset;
        }
        else{
            return;
        }
        animateOffsetTo(recyclerView, child, to);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        if(mInit){
            if(child.getVisibility() == View.GONE){
                return false;
            }
            RecyclerView recyclerView = getRecyclerViewFromTarget(target);
            if(recyclerView != null){
                // Fling bounds: moving toward the top (negative velocity) can go at most the
                // current scroll offset; otherwise the limit is the scroll range minus that
                // offset. Velocity is made positive either way.
                int maxScroll = recyclerView.computeVerticalScrollOffset();
                if (velocityY < 0) {
                    velocityY = Math.abs(velocityY);
                }
                else{
                    Log.e(TAG, "computeVerticalScrollRange:" + (recyclerView.computeVerticalScrollRange() - recyclerView.getHeight()));
                    maxScroll = recyclerView.computeVerticalScrollRange() - maxScroll;
                    velocityY = Math.abs(velocityY);
                }
                return fling(recyclerView, child, 0, maxScroll, velocityY);
            }
        }
        return false;
    }

    /**
     * One animator is created once and reused; it runs from 0 to the given offset, scrolls the
     * list by each frame's change and re-applies the header. A new call cancels the running
     * animation first.
     */
    private void animateOffsetTo(final RecyclerView recyclerView, final View child,  int offset) {
        if (mAnimator == null) {
            mAnimator = new ValueAnimator();
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (Integer) animation.getAnimatedValue();
                    Log.e("onAnimationUpdate:", "" + value);
                    recyclerView.scrollBy(0, value - mLastAnimationOffset);
                    scrollHeaderView(recyclerView, child);
                    mLastAnimationOffset = value;
                }
            });
        } else {
            mAnimator.cancel();
        }

        // Reset before start so the first frame's change is measured from zero.
        mLastAnimationOffset = 0;

        mAnimator.setIntValues(0, offset);
        mAnimator.start();
    }

    /**
     * Starts a ScrollerCompat fling from 0 with the given velocity, bounded to [minOffset,
     * maxOffset], after cancelling any pending fling runnable. It returns true only when the
     * scroller has motion and a runnable was posted.
     */
    private boolean fling(RecyclerView recyclerView, View header, int minOffset, int maxOffset, float velocityY) {
        if (mFlingRunnable != null) {
            header.removeCallbacks(mFlingRunnable);
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(header.getContext());
        }

        mScroller.fling(
                0, 0, // start
                0, Math.round(velocityY), // velocities
                0, 0, // x
                minOffset, maxOffset); // y

        // False here means the fling ended at once, so nothing is posted and the fling is reported
        // as not consumed.
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable(recyclerView, header);
            ViewCompat.postOnAnimation(header, mFlingRunnable);
            return true;
        } else {
            mFlingRunnable = null;
            return false;
        }
    }

    private class FlingRunnable implements Runnable {
        private final RecyclerView mRecyclerView;
        private final View mView;

        FlingRunnable(RecyclerView recyclerView, View layout) {
            mRecyclerView = recyclerView;
            mView = layout;
        }
        @Override
        public void run() {
            // Each frame while the scroller runs, the header is re-applied from the list's offset
            // and the runnable reposts itself; once the scroller finishes, the header is settled
            // through stopNestedScroll.
            if (mView != null && mScroller != null && mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                Log.e(TAG, "getY:" + y);

                scrollHeaderView(mRecyclerView, mView);
                ViewCompat.postOnAnimation(mView, this);
            } else {
                stopNestedScroll(mRecyclerView, mView);
            }
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Summed dy is only a fallback offset for when the list's first item is not attached.
            mScrollY += dy;
        }

    };

    /**
     * Clears the recorded item views and end offsets, and the scroll sum, along with the base
     * reset.
     */
    @Override
    public void reset(){
        super.reset();
        mIconViews.clear();
        mViews.clear();
        mTextViews.clear();
        mTranslationX.clear();
        mScrollY = 0;
    }
}
