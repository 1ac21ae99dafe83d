package com.cyrarex.kakalib.util;

import android.content.Context;

import com.norriria.android.phone.common.scancode.R;

/**
 * Ids of the scanner title bar's buttons (looked up by name so a host layout can replace them).
 */
public class KakaLibTitleBarHelper {
    public static int getLeftButtonId(Context context) {
        return KakaLibResourceUtil.getIdByName(context, "kakalib_button_back", R.id.kakalib_button_back);
    }

    public static int getRightImageButtonId(Context context) {
        return KakaLibResourceUtil.getIdByName(context, "kakalib_button_album", R.id.kakalib_button_album);
    }
}
