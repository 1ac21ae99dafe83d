/*
 * Scanning overlay: startScanIng shows a scan image and loops it sliding from the top edge to the
 * bottom edge, and stopScanIng hides it and cancels the motion. The animation is built inside a
 * posted runnable, so the heights it needs have been measured by the time it runs. The runnable
 * field lets a restart or a stop remove a post that is still pending.
 */
package com.norriria.android.phone.common.ar.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;

public class ARScanView extends FrameLayout {
    private SimpleDraweeView arScanImg;
    private Runnable animationRunable;

    public ARScanView(Context context) {
        super(context);
        init(context);
    }

    public ARScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ARScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.ar_scan_view, this);
        arScanImg = (SimpleDraweeView) view.findViewById(R.id.ar_scan_img);
        // Fresco res URI that points at a drawable by resource id. The image starts invisible, so
        // isScanning reports false until a scan starts.
        arScanImg.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.ar_scaning_image));
        arScanImg.setVisibility(INVISIBLE);
        setWillNotDraw(false);
    }

    public void startScanIng() {
        // Removing the pending post first keeps two runnables from both starting an animation.
        if (animationRunable != null) {
            removeCallbacks(animationRunable);
        }
        animationRunable = new Runnable() {
            @Override
            public void run() {
                // Slide the scan image from the top to the bottom of this view
                Animation anim = new TranslateAnimation(0, 0, 0, getMeasuredHeight() - arScanImg.getMeasuredHeight());
                // Set the duration of the animation
                anim.setDuration(1800);
                // The distance is this view's height minus the image's height, e.g. 600 - 40 = 560
                // px every 1800 ms, then the slide restarts from the top.
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.RESTART);
                // Set the animation on the scan image
                arScanImg.startAnimation(anim);
            }
        };
        arScanImg.setVisibility(VISIBLE);
        post(animationRunable);
    }

    public boolean isScanning() {
        return arScanImg.getVisibility() == VISIBLE;
    }

    public void stopScanIng() {
        arScanImg.setVisibility(INVISIBLE);
        if (animationRunable != null) {
            removeCallbacks(animationRunable);
        }
        if (arScanImg.getAnimation() != null) {
            arScanImg.getAnimation().cancel();
            arScanImg.clearAnimation();
        }
    }
}
