package com.alipay.mobile.security.q.faceauth.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Screen height over width.
     */
    public static float getScreenRate(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float h = dm.heightPixels;
        float w = dm.widthPixels;
        return w == 0 ? 0 : h / w;
    }
}
