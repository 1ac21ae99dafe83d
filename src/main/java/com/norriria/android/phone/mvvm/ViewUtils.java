/*
 * Converts density-independent pixels to whole screen pixels, rounding to nearest.
 */
package com.norriria.android.phone.mvvm;

import android.content.Context;

public class ViewUtils {

    public static int dp2Pixel(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

}
