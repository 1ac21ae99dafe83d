/*
 * Pull-to-refresh container: child 0 is the header supplied by the RefreshListener, child 1 is the
 * content, and any further children cover the whole frame. Touch events pass through
 * dispatchTouchEvent into a GestureDetector, whose onScroll feeds vertical drags into moveDown.
 * moveDown shifts header and content together and moves mState between close, open and over. On
 * finger up, release hands a distance to Flinger, which animates back through moveDown. Passing
 * back under mMaxMagin from the over state calls refresh, and refreshFinished springs the header
 * shut. setRefreshListener must have run before a drag, because moveDown uses mOverView.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;

public class MYPullRefreshView extends MYFrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Widget states kept in mState; the _RELEASE states are set when Flinger is about to animate
     * back after the finger lifts or a refresh ends.
     */
    private static final byte STATE_CLOSE = 0;
    private static final byte STATE_OPEN = 1;
    private static final byte STATE_OVER = 2;
    private static final byte STATE_OPEN_RELEASE = 3;
    private static final byte STATE_OVER_RELEASE = 4;
    private static final byte STATE_REFRESH = 5;
    private static final byte STATE_REFRESH_RELEASE = 6;

    public interface RefreshListener {
        public boolean canRefresh();

        public MYOverView getOverView();

        public void onRefresh();
    }

    /**
     * Previous scroll step as a downward-positive pixel delta; onScroll applies the previous
     * event's step rather than the current one, and onDown resets it to 0.
     */
    private int mLastY;
    private byte mState;
    /**
     * Header height, read on the first global layout; it is the content top beyond which a pull
     * counts as over. It stays 0 until that layout, and moveDown skips onPullto while it is 0.
     */
    protected int mMaxMagin;
    private Flinger mFlinger;
    protected MYOverView mOverView;
    private GestureDetector mGestureDetector;
    /**
     * When false, dispatchTouchEvent passes every event straight to the children with no pulling.
     */
    private boolean mEnablePull = true;
    private RefreshListener mRefreshListener;

    public MYPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MYPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MYPullRefreshView(Context context) {
        super(context);
        init();

    }

    private void init() {
        this.mGestureDetector = new GestureDetector(this);
        this.mFlinger = new Flinger();
    }

    /**
     * 初始化相关的View
     */
    private void initListener() {
        // The listener must be non-null here; inserting its header at index 0 makes getChildAt(0)
        // the header and shifts the content to index 1.
        mOverView = mRefreshListener.getOverView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mOverView, 0, lp);
        // The height is only known after layout, so it is read once on the first global layout and
        // the listener then removes itself.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mMaxMagin = mOverView.getOverViewHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 如果是横向滑动，忽略
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            return false;
        }

        // 如果不能刷新，忽略
        if (mRefreshListener != null && !mRefreshListener.canRefresh()) {
            return false;
        }

        // The list is either child 1 itself or the first child of child 1; the cast needs child 1
        // to be a ViewGroup whenever it is not an AdapterView.
        View overView = this.getChildAt(0);
        View parentView = getChildAt(1);
        if (!(parentView instanceof AdapterView<?>)) {
            View child = ((ViewGroup) this.getChildAt(1)).getChildAt(0);
            if (child instanceof AdapterView<?>) {
                parentView = child;
            }
        }
        // 如果是ListView，没有滑动到头，则不接管事件
        if (parentView instanceof AdapterView<?>) {
            AdapterView<?> listview = (AdapterView<?>) parentView;
            // Pulling only starts when the list shows item 0 and its first row's top is not above
            // the list's top edge.
            if (listview.getFirstVisiblePosition() != 0) {
                return false;
            }

            if (listview.getFirstVisiblePosition() == 0
                    && listview.getChildAt(0) != null && listview.getChildAt(0).getTop() < 0) {
                return false;
            }
        }
        // 其他View，已经向下滚动过，则不接管事件
        else if (parentView.getScrollY() > 0) {
            return false;
        }

        /**
         * 刷新中，如果继续向下拉动，不处理
         */
        if (mState == STATE_REFRESH && overView.getTop() > 0 && distanceY > 0) {
            return false;
        }

        // distanceY > 0 means the finger moves up; with the content already at top 0 there is
        // nothing left to collapse.
        if (this.getChildAt(1).getTop() <= 0 && distanceY > 0) {
            return false;
        }

        // 打开状态和弹起状态（STATE_OVER_RELEASE），不处理
        if (mState == STATE_OPEN_RELEASE || mState == STATE_OVER_RELEASE) {
            return false;
        }
        // 刷新的回弹中，不处理
        else if (mState == STATE_REFRESH_RELEASE) {
            return false;
        }
        // Damping past the threshold: once the header's top is at or below the frame top (header
        // fully shown), a 20 px step moves only 10 px.
        int y = mLastY;
        if (overView.getTop() >= 0) {
            y = mLastY / 2;
        }
        boolean ret = moveDown(y, true);
        mLastY = (int) -distanceY;
        return ret;
    }

    /**
     * 刷新的回弹
     *
     * @param y 慢速回到的位置
     */
    private void release(int y) {
        // With mMaxMagin 150, a header bottom of 250 gives OVER_RELEASE and a 100 px animation
        // back to 150, where moveDown starts the refresh. A bottom of 90 gives OPEN_RELEASE and a
        // 90 px animation to 0.
        if (mRefreshListener != null && y > mMaxMagin) {
            mState = STATE_OVER_RELEASE;
            mFlinger.recover(y - mMaxMagin);
        } else {
            mState = STATE_OPEN_RELEASE;
            mFlinger.recover(y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mEnablePull) {
            return super.dispatchTouchEvent(ev);
        }

        // While Flinger animates, every event returns false without dispatch, so the user cannot
        // drag mid-animation.
        if (mFlinger.isFinished()) {
            View overView = this.getChildAt(0);
            // Finger lifted with the header partly visible. While refreshing, only an overpull
            // beyond mMaxMagin springs back, to mMaxMagin. In any other state the header springs
            // back through release. A refreshing header at or below mMaxMagin falls through to
            // normal handling.
            if ((ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL
                    || ev.getAction() == MotionEvent.ACTION_POINTER_2_UP || ev.getAction() == MotionEvent.ACTION_POINTER_3_UP) && overView.getBottom() > 0) {
                if (mState == STATE_REFRESH && overView.getBottom() > mMaxMagin) {
                    release(overView.getBottom() - mMaxMagin);
                    return false; // 手指抬起时回弹，事件不再分发
                } else if (mState != STATE_REFRESH) {
                    release(overView.getBottom());
                    return false;
                }

            }

            boolean ret = mGestureDetector.onTouchEvent(ev);
            /**
             * 如果没有被gestureDetector处理，不能下拉，交给子试图处理
             */
            if (((!ret && (mState == STATE_CLOSE || mState == STATE_REFRESH)) || overView
                    .getBottom() == 0)) {
                if (ret) {
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            } else {
                // 用MotionEvent.ACTION_CANCEL取消子View对当前事件序列的处理
                ev.setAction(MotionEvent.ACTION_CANCEL);
                return super.dispatchTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout relies on child 0 being the header and child 1 the content.
        View overView = this.getChildAt(0);
        View parentView = getChildAt(1);
        int contentTop = parentView.getTop();

        // While refreshing, the header is pinned fully open and the content starts at mMaxMagin,
        // but only if the list is at its top; otherwise both keep their previous positions.
        if (mState == STATE_REFRESH) {
            AdapterView<?> adapterView = null;
            if (parentView instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) parentView;
            }
            if (!(parentView instanceof AdapterView<?>)) {
                View firstChild = ((ViewGroup) parentView).getChildAt(0);
                if (firstChild != null && firstChild instanceof AdapterView<?>) {
                    adapterView = (AdapterView<?>) firstChild;
                }
            }
            boolean canMove = true;
            if (adapterView != null) {
                if (adapterView.getFirstVisiblePosition() != 0
                        || adapterView.getChildAt(0) != null
                        && adapterView.getChildAt(0).getTop() < 0) {
                    canMove = false;
                }
            }
            if (canMove) {
                overView.layout(0, mMaxMagin - overView.getMeasuredHeight(), r,
                        overView.getMeasuredHeight());
                parentView.layout(0, mMaxMagin, r, mMaxMagin + parentView.getMeasuredHeight());
            }
        } else {
            // Outside refresh the content keeps its current top (the drag offset) and the header
            // sits directly above it, so a relayout during a pull does not snap back.
            overView.layout(0, contentTop - overView.getMeasuredHeight(), r, contentTop);
            parentView.layout(0, contentTop, r, contentTop + parentView.getMeasuredHeight());
        }

        // Children from index 2 on are laid out over the whole frame, sized r - l by b - t.
        for (int i = 2; i < this.getChildCount(); i++) {
            View v = this.getChildAt(i);
            v.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Shifts header and content by offset (positive is down) and updates the state from the
     * content's new top. moveView is true for finger drags and false for Flinger steps; Flinger
     * steps never set OPEN or OVER but may start a refresh. Always returns true.
     */
    private boolean moveDown(int offset, boolean moveView) {
        View overView = this.getChildAt(0);
        View parentView = getChildAt(1);
        int newTop = parentView.getTop() + offset;

        if (mMaxMagin > 0 && moveView) {
            mOverView.onPullto((double) (newTop) / mMaxMagin, mState);
        }

        // Clamp at top 0: a top of 30 with an offset of -50 gives newTop -20, so offset becomes
        // -30 and the content lands exactly at 0.
        if (newTop <= 0) {
            if (newTop < 0) {
                offset = -parentView.getTop();
            }
            overView.offsetTopAndBottom(offset);
            parentView.offsetTopAndBottom(offset);
            // An ongoing refresh keeps STATE_REFRESH even when scrolled shut; otherwise reaching 0
            // closes.
            if (mState != STATE_REFRESH) {
                mState = STATE_CLOSE;
            }

        } else if (newTop <= mMaxMagin) {
            // Header callbacks fire only when the header state changes, not on every step.
            if (mOverView.getState() != MYOverView.STATE_OPEN) {
                mOverView.onOpen();
                mOverView.setState(MYOverView.STATE_OPEN);
            }
            overView.offsetTopAndBottom(offset);
            parentView.offsetTopAndBottom(offset);
            if (moveView && mState != STATE_REFRESH) {
                mState = STATE_OPEN;
            }/**
             * 下拉特定范围释放自动刷新
             */
            else if (newTop <= mMaxMagin && mState == STATE_OVER_RELEASE) {
                this.refresh();
            }
        } else {
            // While refreshing, moves that would go past mMaxMagin are dropped, so the header
            // cannot be overpulled again.
            if (mState != STATE_REFRESH) {
                /**
                 * 如果大于刷新释放的界限改变 MYOverView 状态
                 */
                if (mOverView.getState() != MYOverView.STATE_OVER) {
                    mOverView.onOver();// 通知MYOverView 改变相应的特征
                    mOverView.setState(MYOverView.STATE_OVER);// 改变MYOverView的状态，执行释放刷新
                }

                overView.offsetTopAndBottom(offset);// 滚动加载界面，这个函数参数可以是负数 表示往上
                parentView.offsetTopAndBottom(offset);// 滚动listView界面，效果是上面加载试图，下面是listView
                if (moveView) {
                    mState = STATE_OVER;
                }
            }
        }
        this.invalidate();
        return true;
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Without a listener nothing happens; otherwise the state and header switch to loading
        // before onRefresh is called.
        if (mRefreshListener != null) {
            mState = STATE_REFRESH;
            mOverView.onLoad();
            mOverView.setState(MYOverView.STATE_LOAD);
            mRefreshListener.onRefresh();
        }
    }

    /**
     * 刷新完成
     */
    public void refreshFinished() {
        // The header's bottom equals its visible height. If any of it is shown it animates shut
        // through release, which then replaces STATE_REFRESH_RELEASE with OPEN_RELEASE or
        // OVER_RELEASE, depending on that height.
        View overView = this.getChildAt(0);
        mOverView.onFinish();
        mOverView.setState(MYOverView.STATE_FINISH);

        if (overView.getBottom() > 0) {
            // 回到原位置
            mState = STATE_REFRESH_RELEASE;
            release(overView.getBottom());
        } else {
            mState = STATE_CLOSE;
        }
    }

    /**
     * Drives the spring-back: a Scroller runs currY from 0 to y over 300 ms, and each run posts
     * itself again, moving the views up by the change since the last run. Its mLastY is separate
     * from the outer field.
     */
    private class Flinger implements Runnable {
        private Scroller mScroller;// 滚动计算辅助类
        private boolean mIsFinished;// 滚动是否结束
        private int mLastY;// 记录Y轴坐标

        public Flinger() {
            mScroller = new Scroller(getContext());// 创建这个辅助类的实例
            mIsFinished = true;
        }

        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();// 返回true表示滚动还没结束

            if (more) {
                // The offset is negative: currY going from 40 to 70 moves the views up 30 px, and
                // the steps add up to exactly -y.
                moveDown(mLastY - mScroller.getCurrY(), false);
                mLastY = mScroller.getCurrY();
                post(this);// 再次发送线程，用于处理循环动画
            } else {
                mIsFinished = true;
                removeCallbacks(this);// 移除消息队列中的runnable
            }
        }

        public void recover(int y) {
            // Zero or negative distances start nothing and leave isFinished unchanged.
            if (y <= 0) {
                return;
            }
            // Drops any pending step so an earlier animation does not keep running alongside the
            // new one.
            removeCallbacks(this);
            mLastY = 0;
            mIsFinished = false;
            // 最后一个参数是平滑移动到目标的时间。如果这个时间太长，就像暂停了一样，所以时间不能太长
            mScroller.startScroll(0, 0, 0, y, 300);// 平滑移动过程
            MYPullRefreshView.this.post(this);// 将线程放到消息队列中再次运行
        }

        public boolean isFinished() {
            return mIsFinished;
        }
    }

    public void setEnablePull(boolean enablePull) {
        mEnablePull = enablePull;
    }

    public void setRefreshListener(RefreshListener listener) {
        // Replacing the listener removes the old header before initListener adds the new one at
        // index 0; the listener must be non-null.
        if (mOverView != null) {
            removeView(mOverView);
        }
        mRefreshListener = listener;
        initListener();
    }

    public RefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    @Override
    public void addTouchables(ArrayList<View> views) {
        // Adds the view itself to the touchable list after its children.
        super.addTouchables(views);
        views.add(this);
    }

    /**
     * Shows the loading header without a drag, because onLayout in STATE_REFRESH pins it open.
     * Unlike refresh, onRefresh is not called, and mOverView must already be set by
     * setRefreshListener.
     */
    public void autoRefresh() {
        mState = STATE_REFRESH;
        mOverView.onLoad();
        mOverView.setState(MYOverView.STATE_LOAD);
        this.requestLayout();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reset at each gesture start so the first onScroll moves by 0 rather than by a stale
        // step. Returning false lets the down event reach the children.
        mLastY = 0;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not used; spring-back happens on finger up in dispatchTouchEvent.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
