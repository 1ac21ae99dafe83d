/*
 * Empties an android.util.Pools SynchronizedPool by reflection. The static block resolves the
 * pool's lock field and SimplePool's backing array field. clearPool reads the array from the pool
 * instance and nulls every slot while holding the pool's lock object. Lookup failures are only
 * printed, and a failure in clearPool is rethrown as IllegalStateException.
 */
package com.norriria.android.hotspot.utils;

import java.lang.reflect.Field;

/**
 * SynchronizedPool Util
 *
 */
class SynchronizedPoolUtils {
    /**
     * SynchronizedPool
     */
    private static Field sSynchronizedPool_mLockField;
    /**
     * SimplePool
     */
    private static Field sSimplePool_mPoolField;

    static {
        try {
            Class synchronizedPoolCls = Class.forName("android.util.Pools$SynchronizedPool");
            sSynchronizedPool_mLockField = synchronizedPoolCls.getDeclaredField("mLock");
            if (!sSynchronizedPool_mLockField.isAccessible()) {
                sSynchronizedPool_mLockField.setAccessible(true);
            }
            // The array field is declared on SimplePool and is read from the SynchronizedPool
            // instance passed to clearPool.
            Class simpleCls = Class.forName("android.util.Pools$SimplePool");
            sSimplePool_mPoolField = simpleCls.getDeclaredField("mPool");
            if (!sSimplePool_mPoolField.isAccessible()) {
                sSimplePool_mPoolField.setAccessible(true);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空池
     */
    public static final void clearPool(Object synchronizedPool) {
        try {
            // Synchronizes on the pool's own mLock value rather than on the pool object itself.
            synchronized (sSynchronizedPool_mLockField.get(synchronizedPool)) {
                Object[] objPool = (Object[]) sSimplePool_mPoolField.get(synchronizedPool);
                // Every slot is set to null and the array length stays the same.
                for (int i=0,len=objPool.length;i<len;++i) {
                    objPool[i]=null;
                }
            }
        }catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
