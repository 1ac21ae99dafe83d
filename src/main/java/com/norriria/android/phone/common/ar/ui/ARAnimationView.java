/*
 * Runs the layered scanning animation of the AR screen: a stack of Fresco image views whose
 * drawables are set once at construction and whose view animations the public methods start and
 * cancel. startScaning shows the blue scanning state and sets animationScaning, so repeat calls do
 * nothing. stopScan and showConfirmAnimation clear that flag, so scanning can start again
 * afterwards. showKeyDetectWhiteCircle plays a one-shot white circle and reports its end through a
 * listener, and showRedCircle and showBlueCircle swap the scale image between red and blue,
 * tracked by isRed.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;
import com.norriria.mobile.commonui.widget.AnimationListenerAdapter;

public class ARAnimationView extends FrameLayout {

    private SimpleDraweeView middleTenImg;
    private SimpleDraweeView middleScanImg;
    private SimpleDraweeView middleCircleImg;
    private SimpleDraweeView largeBlueImg;
    private SimpleDraweeView middleScaleBlueImg;
    private SimpleDraweeView middleScaleGreenImg;
    private SimpleDraweeView rotateLargeCircleImg;
    private SimpleDraweeView keyDetectWhiteCircleImg;

    /**
     * True from a startScaning call that started the animations until the next stopScan or
     * showConfirmAnimation; it stops startScaning from restarting animations that are already
     * running.
     */
    private boolean animationScaning;

    /**
     * Records which drawable middleScaleBlueImg shows, so showRedCircle and showBlueCircle reload
     * the image only when the color actually changes.
     */
    private boolean isRed = false;

    public ARAnimationView(Context context) {
        super(context);
        init(context);
    }

    public ARAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ARAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the rotate layout into this frame and binds each layer, loading every drawable by
     * resource id up front so later calls only change visibility and animations.
     */
    private void init(Context context) {
        View rotateView = LayoutInflater.from(context).inflate(R.layout.ar_rotate_view, this);
        middleTenImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_middle_ten);
        middleTenImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_middle_ten));

        middleScanImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_middle_scan);
        middleScanImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_rotate_scan));
        middleCircleImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_middle_circle);
        middleCircleImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_middle_circle));

        middleScaleBlueImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_scale_blue);
        middleScaleBlueImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_scale_blue));
        middleScaleGreenImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_scale_green);
        middleScaleGreenImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_scale_green));
        largeBlueImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_rotate_blue);
        largeBlueImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_rotate_blue));
        rotateLargeCircleImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_rotate_large_circle);
        rotateLargeCircleImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_rotate_large_circle));
        rotateLargeCircleImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_rotate_large_circle);
        rotateLargeCircleImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_rotate_large_circle));

        keyDetectWhiteCircleImg = (SimpleDraweeView) rotateView.findViewById(R.id.ar_scan_key_detect);
        keyDetectWhiteCircleImg.setImageURI(
            Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_scan_key_detect));
    }

    /**
     * Does nothing new while scanning. The first call makes the view visible, resets the scale
     * image to blue, shows the scan and blue scale layers, cancels and hides any green layer left
     * by showConfirmAnimation, then starts five animations and sets the flag. A second call before
     * stopScan only reasserts this view's visibility.
     */
    public void startScaning() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        if (!animationScaning) {
            showBlueCircle();

            if (middleScanImg.getVisibility() != View.VISIBLE) {
                middleScanImg.setVisibility(VISIBLE);
            }

            if (middleScaleBlueImg.getVisibility() != View.VISIBLE) {
                middleScaleBlueImg.setVisibility(VISIBLE);
            }

            if (middleScaleGreenImg.getAnimation() != null) {
                middleScaleGreenImg.getAnimation().cancel();
                middleScaleGreenImg.clearAnimation();
            }

            if (middleScaleGreenImg.getVisibility() != GONE) {
                middleScaleGreenImg.setVisibility(View.GONE);
            }
            // Each layer gets its own freshly loaded Animation, so cancelling one layer later
            // leaves the others running.
            middleScanImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_middle_scan));
            middleCircleImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_middle_circle));
            middleScaleBlueImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_scale_middle));
            largeBlueImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_rotate_blue));
            rotateLargeCircleImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_large_circle_rotate));
            animationScaning = true;
        }
    }

    public boolean isScaning() {
        return animationScaning;
    }

    /**
     * Same as stopScan(true, true): cancels every scanning animation and hides the whole view.
     */
    public void stopScan() {
        stopScan(true);
    }

    /**
     * 停止动画
     * 
     * @param hideView true 隐藏整个View false 只是取消动画
     */

    public void stopScan(boolean hideView) {
        stopScan(hideView, true);
    }

    /**
     * 停止扫描
     * 
     * @param hideView ：隐藏当前view
     * @param autoHideView ：不隐藏时，以渐显动画重新显示当前view
     */
    public void stopScan(boolean hideView, boolean autoHideView) {
        // The flag is cleared first, so the next startScaning runs its full setup even if some
        // layers had no animation attached.
        animationScaning = false;
        // Only the scan layer is hidden here; the circle, blue and large circle layers stay as
        // they are, with their animations removed.
        if (middleScanImg.getAnimation() != null) {
            middleScanImg.getAnimation().cancel();
            middleScanImg.clearAnimation();
            middleScanImg.setVisibility(View.GONE);
        }
        if (largeBlueImg.getAnimation() != null) {
            largeBlueImg.getAnimation().cancel();
            largeBlueImg.clearAnimation();
        }

        if (middleCircleImg.getAnimation() != null) {
            middleCircleImg.getAnimation().cancel();
            middleCircleImg.clearAnimation();
        }
        if (middleScaleBlueImg.getAnimation() != null) {
            middleScaleBlueImg.getAnimation().cancel();
            middleScaleBlueImg.clearAnimation();
        }

        if (rotateLargeCircleImg.getAnimation() != null) {
            rotateLargeCircleImg.getAnimation().cancel();
            rotateLargeCircleImg.clearAnimation();
        }

        // With hideView false and autoHideView true, a fully opaque view is made transparent and
        // faded back in over 500 ms. If alpha is already below 1, for example partway through an
        // earlier fade, no new fade starts.
        if (hideView) {
            ARAnimationView.this.setVisibility(View.GONE);
        } else if (autoHideView && ARAnimationView.this.getAlpha() >= 1) {
            ARAnimationView.this.setAlpha(0);
            ARAnimationView.this.animate().alpha(1).setDuration(500).start();
        }
    }

    /**
     * Cancels and hides the scan layer, then plays the white circle's move-up once. When it ends
     * the circle is hidden and the optional listener is told; ARControlView uses this to chain the
     * confirm animation and the amount dialog. The scanning flag is left unchanged.
     */
    public void showKeyDetectWhiteCircle(final AnimationListenerAdapter listener) {
        if (middleScanImg.getAnimation() != null) {
            middleScanImg.getAnimation().cancel();
            middleScanImg.clearAnimation();
            middleScanImg.setVisibility(View.GONE);
        }
        if (keyDetectWhiteCircleImg.getVisibility() != VISIBLE) {
            keyDetectWhiteCircleImg.setVisibility(VISIBLE);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(),
            R.anim.ar_white_circle_move_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The circle is hidden before the listener runs, so the listener always sees it
                // already gone.
                keyDetectWhiteCircleImg.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        keyDetectWhiteCircleImg.startAnimation(animation);
    }

    /**
     * Switches from scanning to the detected state. It clears the flag, stops and hides the scan
     * and blue scale layers, replays the middle circle and large blue layers with a scale-up, and
     * shows the green scale layer in place of the blue one. The rotating large circle keeps
     * whatever animation it had.
     */
    public void showConfirmAnimation() {
        animationScaning = false;
        if (middleScanImg.getAnimation() != null) {
            middleScanImg.getAnimation().cancel();
            middleScanImg.clearAnimation();
            middleScanImg.setVisibility(View.GONE);
        }
        if (middleScaleBlueImg.getAnimation() != null) {
            middleScaleBlueImg.getAnimation().cancel();
            middleScaleBlueImg.clearAnimation();
            middleScaleBlueImg.setVisibility(View.GONE);
        }
        // Starting a new animation on these views replaces the rotation that startScaning
        // attached.
        middleCircleImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_scan_detect_scale_up));
        largeBlueImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_scan_detect_scale_up));

        middleScaleGreenImg.setVisibility(View.VISIBLE);
        middleScaleGreenImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ar_scale_middle));
    }

    /**
     * Swaps only the blue scale layer's image. startScaning calls showBlueCircle, so the red state
     * lasts only until scanning restarts.
     */
    public void showRedCircle() {
        if(!isRed){
            middleScaleBlueImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_scale_red));
            isRed = true;
        }

    }

    public void showBlueCircle(){
        if(isRed){
            middleScaleBlueImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_scale_blue));
            isRed = false;
        }
    }
}
