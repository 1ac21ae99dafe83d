package com.norriria.android.bankstatement.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 浮窗进出的动画效果
 */

public class FloatViewAnim implements OnAppFloatAnimator {


    /**
     * Fades the float window in from transparent to opaque over 500 ms. Params, manager and side
     * pattern are not used, so the window keeps whatever position it already has.
     */
    @Nullable
    @Override
    public Animator enterAnim(@NotNull final View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager manager, @NotNull SidePattern type) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
            }
        });
        return animator;
    }

    @Nullable
    @Override
    public Animator exitAnim(@NotNull final View view, @NotNull final WindowManager.LayoutParams params, @NotNull final WindowManager manager, @NotNull final SidePattern sidePattern) {
        // Reverse of the entry animation: opaque to transparent over 500 ms, leaving the view at
        // alpha 0 when it ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
            }
        });
        return animator;
    }
}
