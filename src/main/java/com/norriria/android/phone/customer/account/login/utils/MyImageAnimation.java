/*
 * Animates an ImageView's size by rewriting its LayoutParams width and height on every frame,
 * moving from its measured size to that size times a factor. scaleUp and scaleDown each cancel the
 * other's running animator, then check the shared mAnimationStatus and drop any request in a
 * direction that has already started or finished; the listeners set that status when an animator
 * starts and when it ends. Each animator is built once, on its first call, and keeps the measured
 * size, rate and root captured at that moment, so rate and root passed on later calls are ignored.
 * A finished or cancelled run snaps the view to the full target size and requests layout on root.
 */
package com.norriria.android.phone.customer.account.login.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyImageAnimation {


    // 放大的动画
    private ValueAnimator mScaleUpAnim;
    // 缩小的动画
    private ValueAnimator mScaleDownAnim;
    /**
     * Last direction started or finished; it stays null until the first animator starts, and null
     * blocks neither direction.
     */
    private AnimationStatus mAnimationStatus;
    private ImageView mImageView;

    /**
     * 初始化视图
     */
    public MyImageAnimation(ImageView mImageView, AnimationStatus mAnimationStatus) {
        this.mImageView = mImageView;
        this.mAnimationStatus = mAnimationStatus;

    }

    public void scaleUp(float rate, final View root) {
        // A null or non-VISIBLE view makes the call a no-op and leaves any running shrink
        // untouched.
        if (mImageView == null || mImageView.getVisibility() != View.VISIBLE)
            return;

        // Stops the shrink so two animators never write LayoutParams at the same time; Android's
        // cancel delivers onAnimationCancel and then onAnimationEnd, so the view jumps to the
        // shrink target size.
        if (mScaleDownAnim != null && (mScaleDownAnim.isStarted()|| mScaleDownAnim.isRunning())) {
            mScaleDownAnim.cancel();
        }

        // Example: a second scaleUp while the first is still running sees UP_STARTED and returns,
        // so the grow is not restarted.
        if (mAnimationStatus == AnimationStatus.UP_STARTED || mAnimationStatus == AnimationStatus.UP_END)
            return;

        if (mScaleUpAnim == null) {
            // 获取 imageView 开始的宽度，高度
            final int startWidth = mImageView.getMeasuredWidth();
            final int startHeight = mImageView.getMeasuredHeight();

            // 初始化放大动画对象
            mScaleUpAnim = ValueAnimator.ofFloat(1, rate);
            mScaleUpAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationPause(Animator animation) {
                    // 动画暂停时取消动画
                    animation.cancel();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimationStatus = AnimationStatus.UP_STARTED;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel skips the remaining frames and sets the full target size rather
                    // than the partial one.
                    scaleEnd(startWidth * rate, startHeight * rate);
                    root.requestLayout();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scaleEnd(startWidth * rate, startHeight * rate);
                    root.requestLayout();
                    mAnimationStatus = AnimationStatus.UP_END;
                }
            });

            // 添加动画更新监听事件
            mScaleUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // 获取当前的系数
                    Float rate = (Float) animation.getAnimatedValue();
                    // 通过 LayoutParams 设置高度宽度达到动画效果
                    ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                    // 动态去改变宽度和高度
                    layoutParams.height = (int) (startHeight * rate);
                    // The cast truncates, e.g. 201 × 1.25 = 251.25 becomes 251.
                    layoutParams.width = (int) ((float) startWidth * rate);
                    mImageView.setLayoutParams(layoutParams);
                }
            });
        }

        // 启动放大动画
        if (!mScaleUpAnim.isRunning() && !mScaleUpAnim.isStarted()) {
            mScaleUpAnim.start();
        }
    }

    /**
     * 开启 小图片的动画
     */
    public void scaleDown(float rate, final View root) {
        if (mImageView == null || mImageView.getVisibility() != View.VISIBLE)
            return;

        // Mirror of scaleUp: the grow is cancelled first, which snaps the view to the grow target
        // size.
        if (mScaleUpAnim != null && (mScaleUpAnim.isStarted() || mScaleUpAnim.isRunning())) {
            mScaleUpAnim.cancel();
        }

        if (mAnimationStatus == AnimationStatus.DOWN_START || mAnimationStatus == AnimationStatus.DOWN_END)
            return;

        if (mScaleDownAnim == null) {
            // 获取 imageView 开始的宽度高度
            final int startHeight = mImageView.getMeasuredHeight();
            final int startWidth = mImageView.getMeasuredWidth();
            // 初始化缩小动画对象
            mScaleDownAnim = ValueAnimator.ofFloat(1, rate);
            mScaleDownAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationPause(Animator animation) {
                    // 动画暂停时取消动画
                    animation.cancel();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimationStatus = AnimationStatus.DOWN_START;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Here layout is requested before the final size is written, which is the
                    // reverse of the order in the grow listeners.
                    root.requestLayout();
                    // 设置为缩放后的宽高
                    scaleEnd(startWidth * rate, startHeight * rate);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    root.requestLayout();
                    // 设置为缩放后的宽高
                    scaleEnd(startWidth * rate, startHeight * rate);
                    mAnimationStatus = AnimationStatus.DOWN_END;
                }
            });

            // 添加动画更新监听事件
            mScaleDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前的动画系数
                    Float rate = (Float) animation.getAnimatedValue();
                    // 通过 LayoutParams 设置高度宽度达到动画效果
                    ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                    // 按系数改变原始宽高
                    layoutParams.width = (int) ((float) startWidth * rate);
                    layoutParams.height = (int) (startHeight * rate);
                    mImageView.setLayoutParams(layoutParams);
                }
            });
        }

        // 开启缩小动画
        if (!mScaleDownAnim.isRunning() && !mScaleDownAnim.isStarted()) {
            mScaleDownAnim.start();
        }
    }

    /**
     * 设置缩放结束后的宽高
     *
     * @param width
     * @param height
     */
    private void scaleEnd(float width, float height) {
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        mImageView.setLayoutParams(layoutParams);
    }

    public enum AnimationStatus {
        UP_STARTED,
        UP_END,
        DOWN_START,
        DOWN_END
    }
}
