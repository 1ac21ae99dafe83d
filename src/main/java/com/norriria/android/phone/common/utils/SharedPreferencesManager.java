/*
 * Caches APSharedPreferences wrappers by file name in an LRU cache of 30 entries, so repeated
 * lookups reuse one instance until it is evicted; both methods lock on the class.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

public class SharedPreferencesManager {

    private static LruCache<String, APSharedPreferences> spList
            = new LruCache<String, APSharedPreferences>(30);

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        return getInstance(context, name, Context.MODE_PRIVATE);
    }

    public static synchronized APSharedPreferences getInstance(Context context, String name, int flag) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }

        // The cache key is the name only, so a cached instance is returned even when this call
        // passes a different flag than the one it was built with.
        APSharedPreferences sharedPreferences = spList.get(name);
        if (sharedPreferences == null) {
            sharedPreferences = new APSharedPreferences(context, name, flag);
            spList.put(name, sharedPreferences);
        }
        return sharedPreferences;
    }
}
