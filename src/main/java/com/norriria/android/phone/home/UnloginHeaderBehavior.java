/*
 * Collapses a login header as a vertically scrolling RecyclerView moves. The first nested
 * pre-scroll measures the custom login view's height, keeps weak references to the title and icon,
 * registers a scroll listener and seeds mScrollY from the first item's top. Each nested scroll
 * moves the header up by up to that height while moving the title down by the same amount. Over
 * the first mLogoOffset pixels the logo shrinks to half size, then slides down. Flings reuse the
 * per-frame runnable pattern; a stopped nested scroll leaves the header where it is.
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

public class UnloginHeaderBehavior extends HeaderBehavior{
    private static final String TAG = "UnloginHeaderBehavior";
    private int mLoginViewHeight;
    /**
     * Logo scale once the offset reaches mLogoOffset; the same value 1 − 0.5 · 1 gives at ratio 1.
     */
    private static final float SCALE_SIZE = 0.5f;
    /**
     * Logo shrink distance in dp, converted in the context constructor; the no-arg constructor
     * leaves mLogoOffset at 0.
     */
    private static final int LOGO_OFFSET = 58;

    private float mRatio = 0;
    private int mLogoOffset;
    private int mLastAnimationOffset;
    private Runnable mFlingRunnable;
    private ScrollerCompat mScroller;
    private ValueAnimator mAnimator;
    private int mScrollY;
    private WeakReference<View> mTitleView;
    private WeakReference<View> mLogoView;

    public UnloginHeaderBehavior() {
    }

    public UnloginHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLogoOffset = ViewUtils.dp2Pixel(LOGO_OFFSET, context);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (started && mAnimator != null) {
            mAnimator.cancel();
        }
        return started;
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
        if(mInit){
            return;
        }

        ViewGroup headerView = (ViewGroup)child;
        // The android.R.id.custom view's height is the collapse distance; until it is found, setup
        // is retried on each pre-scroll.
        View loginView = headerView.findViewById(android.R.id.custom);
        if(loginView == null){
            return;
        }
        mLoginViewHeight = loginView.getHeight();

        mTitleView = new WeakReference<View>(headerView.findViewById(android.R.id.title));
        mLogoView = new WeakReference<View>(headerView.findViewById(android.R.id.icon));

        RecyclerView recyclerView = getRecyclerViewFromTarget(target);
        recyclerView.removeOnScrollListener(mOnScrollListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Seeds the fallback offset from the first attached child's distance to the top padding,
        // as an absolute value, so a list that is already scrolled starts from its real position.
        if(recyclerView.getChildAt(0) != null){
            mScrollY = Math.abs(recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop());
        }
        else{
            mScrollY = 0;
        }
        mInit = true;

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        RecyclerView recyclerView = getRecyclerViewFromTarget(target);
        if(recyclerView != null){
            scrollHeaderView(recyclerView, child);
        }
    }

    private void scrollHeaderView(RecyclerView recyclerView, View child) {
        if(!mInit){
            return;
        }

        if(child.getVisibility() == View.GONE){
            return;
        }
        int offset = getFirstItemOffset(recyclerView, mScrollY);
        Log.d(TAG,"scrollHeaderView offset:" + offset);
        int titleMaxOffset = mLoginViewHeight;
        // Updates run while the offset is within the login height, or until the ratio has reached
        // 1, so a jump past the end still lands at full collapse.
        if(offset <= mLoginViewHeight || mRatio < 1){
            mRatio = Math.min((float)offset / mLoginViewHeight, 1);
            Log.d(TAG,"scrollHeaderView mToolBarHeight:" + mLoginViewHeight);
            Log.d(TAG,"scrollHeaderView mRatio:" + mRatio);
            ViewCompat.setTranslationY(child,
                    -Math.min(offset, mLoginViewHeight));
            // The title moves down by the same amount the header moves up, which cancels the
            // header's shift for the title.
            ViewCompat.setTranslationY(mTitleView.get(),
                    Math.min(offset, titleMaxOffset));

            // Example with mLogoOffset 116 px: offset 58 → logoratio 0.5, scale 0.75, no shift.
            // Offset 200 with login height 300 → scale 0.5, translationY min(84, 184) = 84.
            float logoratio = Math.min((float)offset/ mLogoOffset, 1);
            Log.d(TAG,"scrollHeaderView ratio:" + logoratio);
            if(logoratio < 1){

                ViewCompat.setTranslationY(mLogoView.get(), 0);
                ViewCompat.setScaleX(mLogoView.get(), 1.0f  - 0.5f * logoratio);
                ViewCompat.setScaleY(mLogoView.get(), 1.0f - 0.5f * logoratio);
            }
            else{
                ViewCompat.setScaleX(mLogoView.get(), SCALE_SIZE);
                ViewCompat.setScaleY(mLogoView.get(), SCALE_SIZE);
                ViewCompat.setTranslationY(mLogoView.get(),
                        Math.min(offset - mLogoOffset, mLoginViewHeight - mLogoOffset));
            }
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        if(mInit){
            if(child.getVisibility() == View.GONE){
                return false;
            }
            RecyclerView recyclerView = getRecyclerViewFromTarget(target);

            if(recyclerView != null){
                // Same bounds as the login behaviour: the current offset when moving toward the
                // top, otherwise the range minus the offset.
                int maxScroll = recyclerView.computeVerticalScrollOffset();
                if (velocityY < 0) {
                    velocityY = Math.abs(velocityY);
                }
                else{

                    maxScroll = recyclerView.computeVerticalScrollRange() - maxScroll;
                    velocityY = Math.abs(velocityY);
                }
                return fling(recyclerView, child, 0, maxScroll, velocityY);
            }
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View abl, View target) {
        // No settle step: the header stays at whatever partial state the scroll left.
        return;
    }

    /**
     * One reused decelerating animator runs from 0 to the offset; each frame applies only the
     * change since the previous frame to the list and to mScrollY, then re-applies the header.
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

                    int delta = value - mLastAnimationOffset;
                    recyclerView.scrollBy(0, delta);
                    mScrollY += delta;
                    scrollHeaderView(recyclerView, child);
                    mLastAnimationOffset = value;
                }
            });
        } else {
            mAnimator.cancel();
        }

        mLastAnimationOffset = 0;

        mAnimator.setIntValues(0, offset);
        mAnimator.start();
    }

    private boolean fling(RecyclerView recyclerView, View header, int minOffset, int maxOffset, float velocityY) {
        if (mFlingRunnable != null) {
            header.removeCallbacks(mFlingRunnable);
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(header.getContext());
        }

        mScroller.fling(
                0, 0,
                0, Math.round(velocityY),
                0, 0,
                minOffset, maxOffset);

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
        /**
         * Scroller y from the previous frame.
         */
        private int mLastCurrY;

        FlingRunnable(RecyclerView recyclerView, View layout) {
            mRecyclerView = recyclerView;
            mView = layout;
        }
        @Override
        public void run() {
            // Re-applies the header each frame while the scroller runs; when it finishes, the
            // runnable simply stops reposting.
            if (mView != null && mScroller != null) {
                if (mScroller.computeScrollOffset()) {

                    int y = mScroller.getCurrY();
                    int dy = y - mLastCurrY;
                    Log.d(TAG, "getY:" + y);
                    mLastCurrY = y;
                    scrollHeaderView(mRecyclerView, mView);
                    ViewCompat.postOnAnimation(mView, this);
                }
            }
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mScrollY += dy;
            Log.d(TAG,"OnScrollListener:" + mScrollY);
            // Clamped at zero so scrolling back past the top can't give a negative fallback
            // offset.
            if(mScrollY < 0){
                mScrollY = 0;
            }
        }
    };

    @Override
    public void reset(){
        super.reset();
        mScrollY = 0;
    }
}
