// Stand-in for the mPaaS common utils (com.alipay.mobile.common.utils, outside code, not served): a small key-value store kept in the app's private preferences.
package com.alipay.mobile.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheSet {
    private static CacheSet instance;
    private final SharedPreferences preferences;

    private CacheSet(Context context) {
        preferences = context.getSharedPreferences("cache_set", Context.MODE_PRIVATE);
    }

    public static synchronized CacheSet getInstance(Context context) {
        if (instance == null) {
            instance = new CacheSet(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
