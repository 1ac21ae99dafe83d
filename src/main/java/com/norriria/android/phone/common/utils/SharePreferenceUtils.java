/*
 * String read and write helpers over Android SharedPreferences in private mode, where filename
 * names the preferences file.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharePreferenceUtils {

    public static String getDataFromSharePreference(Context context, String filename, String key, String defaultValue) {
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return share.getString(key, defaultValue);
    }

    /**
     * Each entry is written through its own edit and apply, one at a time; a null map or null
     * context writes nothing.
     */
    public static void writeDataToSharePreference(Context context, String filename, Map<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        for (String key : map.keySet()) {
            writeDataToSharePreference(context, filename, key, map.get(key));
        }
    }

    /**
     * apply() makes the value visible to readers in this process at once but may write it to disk
     * later. A null context is ignored silently.
     */
    public static void writeDataToSharePreference(Context context, String filename, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        if (edit != null) {
            edit.putString(key, value);
            edit.apply();
        }
    }
}
