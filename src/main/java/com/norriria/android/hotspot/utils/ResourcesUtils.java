/*
 * Swaps the AssetManager behind a Resources object and clears its caches, through hidden fields
 * found by reflection. The static block resolves the fields once. getLock picks the object to
 * synchronize on, and setAssets replaces mAssets under that lock, reapplies the configuration, and
 * then calls reset. reset clears cached styled attributes, the typed-array pool through
 * SynchronizedPoolUtils, and three resource caches. Failures surface as IllegalStateException.
 */
package com.norriria.android.hotspot.utils;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.LongSparseArray;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Resources Reflect Util
 *
 */
public class ResourcesUtils {

    private static final String TAG = "ResourcesUtils";

    /**
     * mAccessLock.
     */
    private static Field sAccessLockField;

    /**
     * mAssets.
     */
    private static Field sAssetsField;

    /**
     * 用于解析和加载资源的共享临时容器。
     */
    private static Field sTmpValueField;

    /**
     * mDrawableCache
     */
    private static Field sDrawableCacheField;

    /**
     * mColorDrawableCache
     */
    private static Field sColorDrawableCacheField;

    /**
     * mColorStateListCache
     */
    private static Field sColorStateListCacheField;

    /**
     * mCachedStyledAttributes
     */
    private static Field sCachedStyledAttributesField;

    /**
     * mTypedArrayPool
     */
    private static Field sTypedArrayPoolField;

    static {
        // One catch covers every lookup, so a missing field stops the lookups after it and they
        // stay null.
        try {
            sAssetsField = Resources.class.getDeclaredField("mAssets");
            if (!sAssetsField.isAccessible()) {
                sAssetsField.setAccessible(true);
            }
            sTmpValueField = Resources.class.getDeclaredField("mTmpValue");
            if (!sTmpValueField.isAccessible()) {
                sTmpValueField.setAccessible(true);
            }
            sDrawableCacheField = Resources.class.getDeclaredField("mDrawableCache");
            if (!sDrawableCacheField.isAccessible()) {
                sDrawableCacheField.setAccessible(true);
            }
            sColorDrawableCacheField = Resources.class.getDeclaredField("mColorDrawableCache");
            if (!sColorDrawableCacheField.isAccessible()) {
                sColorDrawableCacheField.setAccessible(true);
            }
            sColorStateListCacheField = Resources.class.getDeclaredField("mColorStateListCache");
            if (!sColorStateListCacheField.isAccessible()) {
                sColorStateListCacheField.setAccessible(true);
            }
            // Looked up only below Android M; on later versions the field stays null and reset
            // skips it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                sCachedStyledAttributesField = Resources.class.getDeclaredField("mCachedStyledAttributes");
                if (!sCachedStyledAttributesField.isAccessible()) {
                    sCachedStyledAttributesField.setAccessible(true);
                }
            }
            sTypedArrayPoolField = Resources.class.getDeclaredField("mTypedArrayPool");
            if (!sTypedArrayPoolField.isAccessible()) {
                sTypedArrayPoolField.setAccessible(true);
            }
            // Resolved last, so its absence leaves the earlier fields set and getLock falls back
            // to mTmpValue.
            sAccessLockField = Resources.class.getDeclaredField("mAccessLock");
            if (!sAccessLockField.isAccessible()) {
                sAccessLockField.setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资源访问锁：优先mAccessLock，否则mTmpValue
     */
    public static Object getLock(Resources resources) {
        try {
            // The choice is made on whether the field was resolved, not on its value.
            return (sAccessLockField != null ? sAccessLockField : sTmpValueField).get(resources);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 设置Resources的mAssets，并刷新配置和缓存
     */
    public static void setAssets(Resources resources,AssetManager assets) {
        // A null manager is ignored without any error.
        if(assets ==null) {
            return;
        }
        try {
            // If the lock value is null, synchronized throws NullPointerException, which the catch
            // rethrows as IllegalStateException.
            synchronized (getLock(resources)) {
                // The same instance is already set, so nothing is changed and the caches are kept.
                if (resources.getAssets() == assets) {
                    return;
                }
                sAssetsField.set(resources, assets);
                // Reapplies the current configuration and display metrics after the swap.
                resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
                // reset locks the same object again; Java monitors are reentrant, so the nested
                // synchronized does not deadlock.
                reset(resources);
            }
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 清空缓存的样式属性、TypedArray池及各类资源缓存
     */
    public static final void reset(Resources resources) {
        try {
            synchronized (getLock(resources)) {
                // Non-null only below Android M, per the static block.
                if(sCachedStyledAttributesField != null) {
                    sCachedStyledAttributesField.set(resources,null);
                }
                if(sTypedArrayPoolField != null) {
                    // The pool object is passed to SynchronizedPoolUtils, which nulls its slots
                    // under the pool's own lock.
                    SynchronizedPoolUtils.clearPool(sTypedArrayPoolField.get(resources));
                }
                // These three fields are not null-checked; if any is unresolved the call throws
                // and is wrapped.
                clearCache(sDrawableCacheField.get(resources));
                clearCache(sColorDrawableCacheField.get(resources));
                clearCache(sColorStateListCacheField.get(resources));
            }
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 清空缓存
     */
    @SuppressLint("NewApi")
    private static void clearCache(Object cache) {
        // Only Map and LongSparseArray caches are cleared; a cache of any other type, or null, is
        // left as is.
        if (cache instanceof Map) {
            ((Map) cache).clear();
        }else if (cache instanceof LongSparseArray) {
            ((LongSparseArray) cache).clear();
        }
    }
}
