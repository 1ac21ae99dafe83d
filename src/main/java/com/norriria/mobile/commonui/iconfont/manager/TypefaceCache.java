/*
 * Process-wide cache of typefaces keyed by bundle and font name, holding each through a weak
 * reference so it can be garbage-collected once no caller keeps it. Callers store with putTypeface
 * and look up with getTypefaceByCat, which prunes entries whose typeface was collected.
 */
package com.norriria.mobile.commonui.iconfont.manager;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCache {
    private static TypefaceCache mInstance = null;

    private final Map<String, WeakReference<Typeface>> mTypefaceMap = new ConcurrentHashMap<String, WeakReference<Typeface>>();

    public static synchronized TypefaceCache getInstance() {
        if (mInstance == null) {
            mInstance = new TypefaceCache();
        }

        return mInstance;
    }

    private TypefaceCache() {
    }

    public void putTypeface(String bundleName, String fontName, Typeface typeface) {
        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(fontName) && typeface != null) {
            // The key is the plain concatenation, so "icons" and "main" give "iconsmain"; empty
            // names or a null typeface are ignored.
            mTypefaceMap.put(bundleName + fontName, new WeakReference<Typeface>(typeface));
        }
    }

    public Typeface getTypefaceByCat(String bundleName, String fontName) {
        Typeface typeface = null;

        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(fontName)) {
            WeakReference<Typeface> ref = mTypefaceMap.get(bundleName + fontName);
            if (ref != null && ref.get() != null) {
                typeface = ref.get();
            } else {
                // Removes a collected entry so the map does not keep stale keys; a miss returns
                // null.
                mTypefaceMap.remove(bundleName + fontName);
            }
        }

        return typeface;
    }

    public void clear() {
        mTypefaceMap.clear();
    }
}
