/*
 * Interpolates linearly between two ints and uses the result as the alpha of black; going from 0
 * to 125, fraction 0.5 gives alpha 62.
 */
package com.norriria.android.account.checkStand;

import android.animation.TypeEvaluator;
import android.graphics.Color;

/**
 * 自定义色值变化渐变器
 */
public class ColorEvaluator implements TypeEvaluator<Integer> {
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int i = (int) (startValue + fraction * (endValue - startValue));
        return Color.argb(i, 0, 0, 0);
    }
}
