/*
 * Binding adapters for the checkout. animScrollUp slides a view between zero height and two thirds
 * of the screen. animBgColor fades a black background in or out, and finishes the host activity
 * after fading out. subtitleColor applies a hex colour with a fallback, and actualImageUri loads
 * an image. Both animation adapters use the view tag to skip animating on their first call.
 */
package com.norriria.android.account.checkStand;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.regex.Pattern;

/**
 * 数据绑定时使用的适配方法，封装在此
 */
public class CustomMethodBinding {
    /**
     * 添加上滑、下滑动画 的 call方法
     */
    @BindingAdapter("animScrollUp")
    public static void setAnimScrollUp(final View view, final boolean animScrollUp) {
        // The first call, made when the binding is first applied, only marks the view, so the
        // initial value shows no animation; later changes animate.
        if (view.getTag() == null) {
            view.setTag("animScrollUp");
            return;
        }

        WindowManager vm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        vm.getDefaultDisplay().getMetrics(outMetrics);
        // The panel height is two thirds of the screen height, e.g. 1920 pixels gives 1280.
        final int height = 2 * outMetrics.heightPixels / 3;
        //创建动画
        ValueAnimator animator = animScrollUp ? ValueAnimator.ofInt(0, height) : ValueAnimator.ofInt(height, 0);
        animator.setDuration(300);
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curHeight = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, curHeight);
                // New params on every frame keep the view pinned to the bottom of its parent while
                // its height changes, so the parent must be a RelativeLayout; -1 is
                // RelativeLayout.TRUE.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 添加背景渐变动画 的 call方法
     */
    @BindingAdapter("animBgColor")
    public static void setAnimBgColor(final View view, final boolean animBgColor) {
        // As in setAnimScrollUp, the first call only sets the tag.
        if (view.getTag() == null) {
            view.setTag("animBgColor");
            return;
        }

        if (animBgColor) {
            // 上滑 创建由透明值0到125的动画
            ObjectAnimator anim = ObjectAnimator.ofInt(view, "backgroundColor", 0, 125).setDuration(300);
            // ColorEvaluator turns each animated value into black with that alpha, so the ints
            // stay valid colours.
            anim.setEvaluator(new ColorEvaluator());
            anim.start();
        } else {
            // 下滑 创建由透明值125到0的动画，结束后关闭页面
            ObjectAnimator anim = ObjectAnimator.ofInt(view, "backgroundColor", 125, 0).setDuration(300);
            anim.setEvaluator(new ColorEvaluator());
            anim.start();
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Only the closing fade finishes the activity, and only when the view's
                    // context is itself an Activity.
                    if (!animBgColor) {
                        animator.cancel();
                        if (view.getContext() instanceof Activity) {
                            ((Activity) view.getContext()).finish();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * 修改subtitle字体色值
     */
    @BindingAdapter("subtitleColor")
    public static void setSubtitleColor(TextView view, String sc) {
        if (sc == null) {
            // Null falls back to the default colour.
            view.setTextColor(0xFF888888);
            return;
        }
        // Only #RRGGBB and #AARRGGBB pass, e.g. "#FF0000"; names such as "red" fall back, so
        // Color.parseColor only ever receives hex strings.
        Pattern pattern = Pattern.compile("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$");
        if (pattern.matcher(sc).matches()) {
            view.setTextColor(Color.parseColor(sc));
        } else {
            view.setTextColor(0xFF888888);
        }
    }

    /**
     * 加载图片
     */
    @BindingAdapter("actualImageUri")
    public static void setActualImageUri(SimpleDraweeView view, String imgUri) {
        // Null or empty input leaves the current image in place.
        if (imgUri == null || imgUri.equals("")) {
            return;
        }
        view.setImageURI(imgUri);
    }


    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dip: 100 px at density 3 gives 33.83,
        // stored as 33.
        return (int) (pxValue / scale + 0.5f);
    }

}
