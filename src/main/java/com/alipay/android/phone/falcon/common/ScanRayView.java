/*
 * ImageView that draws the scan_ray drawable as its background and sweeps it with an endlessly
 * repeating vertical scale animation. startScaleAnimation builds and starts the animation only
 * when none exists, so repeated calls do not restart it. stopScaleAnimation clears it and drops
 * the reference so the next start builds a new one, and isAnimate reports which of the two ran
 * last.
 */
package com.alipay.android.phone.falcon.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alipay.android.phone.falcon.idcard.R;

public class ScanRayView extends ImageView {


    private ScaleAnimation animation;

    private boolean isAnimate = false;

    public ScanRayView(Context context) {
        super(context);

        init();
    }

    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ScanRayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.scan_ray);
    }


    public void startScaleAnimation() {

        if (animation == null) {
            // Width stays at full scale while height grows from 0 to full around the default
            // top-left pivot, over 1500 ms with ease in and out.
            animation = new ScaleAnimation(1, 1, 0, 1);
            animation.setDuration(1500);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            startAnimation(animation);

            isAnimate = true;
        }
    }

    public void stopScaleAnimation(){
        if (animation != null) {
            clearAnimation();
            animation=null;
            isAnimate = false;
        }
    }

    public boolean isAnimate() {
        return isAnimate;
    }
}
