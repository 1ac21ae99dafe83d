package com.norriria.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string preferences.
 */
public class AppPreferences {
    private static final String NAME = "app_preferences";
    private static AppPreferences sInstance;
    private final SharedPreferences mPreferences;

    private AppPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences instance(Context context) {
        if (sInstance == null) {
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    public String get(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
