package com.norriria.mobile.commonui.iconfont.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * Reads the colour and size values of the icon font config ("#RRGGBB", "16dp", "12sp", "20px").
 */
public class UIPropUtil {

    /** The colour of "#RRGGBB"/"#AARRGGBB", or -1 when the value is not a colour. */
    public static int getColorByValue(String value) {
        Integer color = parseColor(value);
        return color == null ? -1 : color;
    }

    /** Normal, pressed and disabled colours from the given values, in that order. */
    public static ColorStateList genTextSelector(Context context, String[] colors) {
        if (colors == null || colors.length < 2) {
            return null;
        }
        Integer normal = parseColor(colors[0]);
        Integer pressed = parseColor(colors[1]);
        Integer disabled = colors.length > 2 ? parseColor(colors[2]) : null;
        if (normal == null || pressed == null) {
            return null;
        }
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed},
                {-android.R.attr.state_enabled},
                {}
        }, new int[]{pressed, disabled == null ? normal : disabled, normal});
    }

    /** The colour of value, or null when it is not a colour. */
    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The size in pixels, or -1 when the value cannot be read. A bare number is taken as dp. */
    public static float getPx(String value, Context context) {
        if (TextUtils.isEmpty(value) || context == null) {
            return -1;
        }
        String v = value.trim().toLowerCase();
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        if (v.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("dp") || v.endsWith("dip")) {
            v = v.substring(0, v.length() - (v.endsWith("dip") ? 3 : 2));
        }
        try {
            return TypedValue.applyDimension(unit, Float.parseFloat(v.trim()), context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
