/*
 * Static helpers for the wealth screens: fitting a drawable to the full screen width, setting a
 * left compound image, dp/px conversion, palette colors by index, lenient parsing of comma-grouped
 * numbers, key-value storage in the "wealth" preference file, and finding an installed package.
 * setScaleImage calls getImageHeight, which calls getScreenWidth, and that casts its Context to
 * Activity. Those paths therefore need an Activity. The parsing helpers catch
 * NumberFormatException and signal failure with 0 or false instead of throwing.
 */
package com.norriria.android.phone.wealth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.storage.SecurityStoreUtils;

import java.util.List;

/**
 * 工具类
 *
 */
public class WealthUtil {

    public WealthUtil() {
    }

    /**
     * 背景图片按屏幕宽度铺满
     *
     * @param imageView
     * @param drawable
     */
    public static void setScaleImage(ImageView imageView, Drawable drawable, Activity context) {
        imageView.setImageDrawable(drawable);
        // These are RelativeLayout params, so they match an ImageView whose parent is a
        // RelativeLayout; the height is derived so the image keeps its aspect ratio at full width.
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getImageHeight(context, drawable));
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 根据屏幕宽度获取背景的高度尺寸
     *
     * @param context
     * @param drawable
     * @return
     */
    public static int getImageHeight(Context context, Drawable drawable) {

        // The drawable is scaled by screen width over its minimum width, for example 1080 / 360 =
        // 3.0, giving a height of 3.0 * 200 = 600 pixels.
        float scale = (float) getScreenWidth(context) / (float) drawable.getMinimumWidth();
        return (int) (scale * drawable.getMinimumHeight());
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    private static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 设置textview图片
     *
     * @param drawable
     */
    public static void setTextViewLeftImage(TextView textView, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            // The padding is in raw pixels, not dp.
            textView.setCompoundDrawablePadding(10);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            // Passing null here also clears any top, right or bottom drawable set earlier.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // This uses the same rounding: 100px at density 3.0 is 33.33 + 0.5, which gives 33.
        return (int) (pxValue / scale + 0.5f);
    }

    static String[] colors = {

        "#1adf8f",
        "#ffc903",
        "#23c2c7",
        "#00a2ac",
        "#108ee9"
    };

    public static int getDefaultColor(int port) {
        // The fallback is fully transparent, because its alpha is 00; any index of 5 or more gets
        // it.
        int defaultColor = Color.parseColor("#00000000");

        if (port < colors.length) {
            defaultColor = Color.parseColor(colors[port]);

        }
        return defaultColor;
    }

    public static double getDouble(String num) {
        double doubleNum = 0;
        if (!TextUtils.isEmpty(num)) {
            // Commas are stripped, so "1,234.5" parses as 1234.5. A null, empty or invalid string
            // gives 0, the same as "0", so callers that must tell these apart need isDouble.
            String value = num.replaceAll(",", "");
            try {
                doubleNum = Double.parseDouble(value);
            } catch (NumberFormatException e) {

                WealthLog.e("parseDouble has Exception:" + e);
            }
        }
        return doubleNum;

    }

    public static boolean isDouble(String num) {
        boolean flag = false;
        if (!TextUtils.isEmpty(num)) {
            // This applies the same normalization as getDouble so the two agree; even "1,2,3" is
            // accepted, as 123.
            String value = num.replaceAll(",", "");
            try {
                Double.parseDouble(value);
                flag = true;
            } catch (NumberFormatException e) {

            }
        }
        return flag;

    }

    public static String getHideNumber() {

        return "****";
    }

    public static void setStorage(Context context, String key, String value) {
        // All keys share the "wealth" preference file. getStorage passes "" as the default for a
        // missing key.
        SecurityStoreUtils.writeDataToSharePreference(context, "wealth", key, value);
    }

    public static String getStorage(Context context, String key) {
        return SecurityStoreUtils.getDataFromSharePreference(context, "wealth", key, "");
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        // A null or empty name returns null without querying the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return packageInfo;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // This scans the full installed list linearly and returns the first exact name match.
            // No match, a null list or a RuntimeException from the PackageManager all return null.
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (packages == null) {
                return null;
            }
            for (int i = 0; i < packages.size(); i++) {
                packageInfo = packages.get(i);
                if (packageName.equals(packageInfo.packageName)) {
                    return packageInfo;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

}
