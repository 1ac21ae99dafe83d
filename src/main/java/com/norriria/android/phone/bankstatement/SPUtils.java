package com.norriria.android.phone.bankstatement;

import android.content.Context;

/**
 * 按文件名读写 SharedPreferences 中的字符串
 */
public class SPUtils {

    public static void put(Context context, String fileName, String key, Object value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
