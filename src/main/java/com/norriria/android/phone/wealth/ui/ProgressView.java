/*
 * A bar whose width, set through its LinearLayout params, shows a fraction of the parent width
 * supplied by setParentX. startAnimation animates that fraction with an ObjectAnimator on the "X"
 * property, which reaches the overridden setX and so changes width rather than position; setMinX
 * applies a fraction at once. Both raise tiny fractions so the bar is at least as wide as it is
 * tall. Every method does nothing until setParentX has given a positive width.
 */
package com.norriria.android.phone.wealth.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class ProgressView extends View {
    /**
     * TAG
     */
    private final static String TAG = "ProgressView";


    /**
     * parent width
     */
    private int mParentX = 0;

    /**
     * 动画
     */
    private ObjectAnimator mAnimation = null;

    /**
     * Target fraction of the animation last started; it lets a call aimed at the same target skip
     * restarting a running animation.
     */
    private float curPercent = 0;

    /**
     * Constructor
     *
     * @param context
     */
    public ProgressView(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * set parent x
     *
     * @param parentX
     */
    public void setParentX(int parentX) {
        this.mParentX = parentX;
    }


    /**
     * 开始动画
     *
     * @param percent
     */
    public void startAnimation(float percent, boolean forceRefresh) {
        if (mParentX <= 0) {
            return;
        }

        //如果计算结果不变，不刷新进度
        int result = (int) Math.floor(mParentX * percent);
        // Skips the work when the bar already has the target width, unless forceRefresh is set.
        if (getWidth() == result && !forceRefresh) {
            Log.d(TAG, "************startAnimation is same");
            return;
        }

        //如果百分比太小，则取最小的像素宽度为高度
        if (percent > 0.001f) {
            if (result < getHeight()) {
                percent = (float) getHeight() / (float) mParentX;
                //数据刷新前后，宽度

                result = (int) Math.floor(mParentX * percent);
                if (getWidth() == result && !forceRefresh) {
                    Log.d(TAG, "************startAnimation is same");
                    return;
                }
            }
        }

        //检查动画是否正在执行
        if (mAnimation != null && mAnimation.isRunning()) {
            //如果正在执行，则结束动画。
            Log.d(TAG, "************startAnimation is running:" + mAnimation.getAnimatedFraction());
            if (curPercent == percent) {
                return;
            }
            // cancel also fires the old listener's onAnimationEnd, which sets the old target width
            // just before the new animation starts.
            mAnimation.cancel();
            mAnimation = null;
        }

        // 动画
        mAnimation = ObjectAnimator.ofFloat(this, "X", 1f, percent);
        mAnimation.setDuration(3000);

        final float lastPosition = percent;
        mAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG, "onAnimationEnd");
                // Re-applies the target width whenever this animation ends or is cancelled.
                setX(lastPosition);
            }
        });
        curPercent = percent;
        mAnimation.start();
    }

    public void setMinX(float X) {
        Log.d(TAG, "************setMinX:" + X);
        if (mParentX <= 0) {
            return;
        }
        // 不用动画直接修改进度

        //如果百分比太小，则取最小的像素宽度为高度
        if (X > 0.001f) {
            int result = (int) Math.floor(mParentX * X);
            if (result < getHeight()) {
                X = (float) getHeight() / (float) mParentX;
            }
        }

        setX(X);
    }


    /**
     * Takes the place of View.setX: X is a fraction of mParentX, floored to whole pixels (0.5 ×
     * 601 gives 300). The view's layout params must be LinearLayout.LayoutParams or the cast
     * fails.
     */
    @Override
    public void setX(float X) {
        Log.d(TAG, "************setX:" + X);
        if (mParentX <= 0) {
            return;
        }
        int result = (int) Math.floor(X * mParentX);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.width = result;
        setLayoutParams(layoutParams);
    }
}
