package com.norriria.mobile.common.animation.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 横向累积滑动
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlideTransformer implements ViewPager.PageTransformer {

    private float margin;
    private ViewPager viewPager;

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.75f;

    /**
     * Clipping is off so neighbouring cards drawn outside their page bounds stay visible, and up
     * to four pages on each side stay attached. The pager starts INVISIBLE until onInstantiateItem
     * reveals it.
     */
    public SlideTransformer(ViewPager viewPager, float margin) {
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setVisibility(View.INVISIBLE);
        this.margin = margin;
        this.viewPager = viewPager;
    }

    /**
     * With one card or fewer the container is shown at once. Otherwise only a non-first position,
     * while the container is still INVISIBLE, schedules the reveal, so it happens once.
     */
    public void onInstantiateItem(final ViewGroup container, int position, int count, final View cardView) {

        //first card show
        if (count <= 1) {
            container.setVisibility(View.VISIBLE);
            return;
        }
        if (container.getVisibility() != View.INVISIBLE || position == 0) {
            return;
        }

        final Runnable runnable = new Runnable() {
            public void run() {
                // Checked again because the layout listener may already have revealed the
                // container.
                if (container.getVisibility() == View.INVISIBLE) {
                    container.setVisibility(View.VISIBLE);
                    transformPage(cardView, 1);
                }
            }
        };

        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                if (cardView.getHeight() > 0 && cardView.getWidth() > 0) {
                    // Kill the planned runnable that is only (unlikely) there in case
                    // onGlobalLayout() never gets called or if it takes really long time to
                    // first layout
                    cardView.removeCallbacks(runnable);

                    // But again: only need this once so kill the listener when
                    // it has fired
                    if (container.getVisibility() == View.INVISIBLE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            cardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        container.setVisibility(View.VISIBLE);
                        transformPage(cardView, 1);
                    }
                }
            }
        });

        // Set the planned runnable, even if it never will be needed
        // it will be killed by the listener before ever being invoked
        // in the case the listener fires during the time delay
        cardView.postDelayed(runnable, 50);

    }

    /**
     * @see android.support.v4.view.ViewPager.PageTransformer#transformPage(android.view.View, float)
     */
    public void transformPage(View view, float position) {

        final float w = view.getWidth();

        // Resets rotation, pivots and vertical offset so each call starts from the same base.
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);

        // Pages right of centre scale around their left edge; the centre page and pages to its
        // left scale around their right edge.
        if (position > 0) {
            view.setTranslationX(-this.margin);
            view.setPivotX(0);
        } else {
            view.setTranslationX(this.margin);
            view.setPivotX(w);
        }

        // Pages beyond the neighbours are clamped so they look like the neighbours.
        if (position > 1) position = 1;
        if (position < -1) position = -1;
        if (-1 <= position && position <= 1) {

            // Pulls neighbours toward the centre: position 1 gives -margin, position -1 gives
            // +margin.
            view.setTranslationX(-this.margin * position);

            final float h = view.getHeight();

            // At position 1 the scale is 1 - 1/8 = 0.875, so MIN_SCALE is not reached within the
            // clamped range.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position / 8));
            view.setPivotY(h * 0.5f);
            view.setScaleX(scale);
            view.setScaleY(scale);

            // Scale maps linearly to alpha: 1 gives 1, and 0.875 gives 0.75 + (0.025 / 0.15) *
            // 0.25 ≈ 0.79.
            view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }

    }

}
