package com.norriria.android.phone.common.h5container.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar of the H5 title bar: the window draws under the status bar, tinted with the
 * given color.
 */
public class H5StatusBarUtils {
    private static boolean sConfigSupport = true;

    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Platform support and the switch of the app config. */
    public static boolean isConfigSupport() {
        return isSupport() && sConfigSupport;
    }

    public static void setConfigSupport(boolean support) {
        sConfigSupport = support;
    }

    public static void setTransparentColor(Activity activity, int color) {
        if (activity == null || !isSupport()) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void clearTransparentColor(Activity activity) {
        if (activity == null || !isSupport()) {
            return;
        }
        activity.getWindow().setStatusBarColor(Color.BLACK);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
