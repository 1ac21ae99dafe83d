package com.norriria.android.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    public static int convertDpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
