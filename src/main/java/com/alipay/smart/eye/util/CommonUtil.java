package com.alipay.smart.eye.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class CommonUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Turns the view about its centre from one angle to another and keeps it there.
     */
    public static Animation getRotateAnimation(View view, float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                view.getWidth() / 2f, view.getHeight() / 2f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
}
