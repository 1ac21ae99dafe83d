/*
 * Calls hidden AssetManager methods by reflection to add asset paths, list added paths by cookie,
 * and build a new manager from a combined path list. The static block looks up the six methods
 * once, and each wrapper invokes its cached Method and turns any failure into
 * IllegalStateException. getCookieNames walks cookies from 1 up to the string block count. The
 * createMerged overloads use it to read a manager's existing paths, join them with new ones in the
 * chosen order, and add every path to a freshly created manager.
 */
package com.norriria.android.hotspot.utils;

import android.content.res.AssetManager;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * AssetManager Util
 *
 */
public class AssetManagerUtils {

    /**
     * addAssetPath
     */
    private static Method sAddAssetPathMethod;

    /**
     * addAssetPaths
     */
    private static Method sAddAssetPathsMethod;

    /**
     * ensureStringBlocks
     */
    private static Method sEnsureStringBlocksMethod;

    /**
     * getStringBlockCount
     */
    private static Method sStringBlockCountMethod;

    /**
     * getCookieName
     */
    private static Method sCookieNameCountMethod;

    /**
     * isUpToDate
     */
    private static Method sIsUpToDateMethod;

    static {
        // One catch covers all six lookups, so once a method is missing the lookups after it are
        // skipped and stay null; calling a wrapper with a null Method throws inside its try and is
        // rethrown as IllegalStateException.
        try {
            sAddAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            if (!sAddAssetPathMethod.isAccessible()) {
                sAddAssetPathMethod.setAccessible(true);
            }
            sAddAssetPathsMethod = AssetManager.class.getDeclaredMethod("addAssetPaths", String[].class);
            if (!sAddAssetPathsMethod.isAccessible()) {
                sAddAssetPathsMethod.setAccessible(true);
            }
            sEnsureStringBlocksMethod = AssetManager.class.getDeclaredMethod("ensureStringBlocks");
            if (!sEnsureStringBlocksMethod.isAccessible()) {
                sEnsureStringBlocksMethod.setAccessible(true);
            }
            sStringBlockCountMethod = AssetManager.class.getDeclaredMethod("getStringBlockCount");
            if (!sStringBlockCountMethod.isAccessible()) {
                sStringBlockCountMethod.setAccessible(true);
            }
            sCookieNameCountMethod = AssetManager.class.getDeclaredMethod("getCookieName",int.class);
            if (!sCookieNameCountMethod.isAccessible()) {
                sCookieNameCountMethod.setAccessible(true);
            }
            sIsUpToDateMethod = AssetManager.class.getDeclaredMethod("isUpToDate");
            if (!sIsUpToDateMethod.isAccessible()) {
                sIsUpToDateMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加资源路径，返回cookie值，0表示失败。<br>
     * 如果要添加多个路径，使用 {@code addAssetPaths(String[])}。
     */
    public static final int addAssetPath(AssetManager assetManager,String path) {
        try {
            // The boxed Integer result is unboxed by the cast; a cookie of 0 means the path was
            // not added.
            return (int) sAddAssetPathMethod.invoke(assetManager, path);
        }catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 同 {@code addAssetPath(String)}，多路径，返回cookie数组。
     */
    public static final int[] addAssetPaths(AssetManager assetManager,String[] paths) {
        try {
            // The array is cast to Object so it reaches invoke as the single argument rather than
            // being spread as varargs.
            return (int[]) sAddAssetPathsMethod.invoke(assetManager, (Object) paths);
        }catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 判断资源是否是最新的
     */
    public static final boolean isUpToDate(AssetManager assetManager) {
        try {
            return (boolean) sIsUpToDateMethod.invoke(assetManager);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 确保字符串块已初始化
     */
    public static final void ensureStringBlocks(AssetManager assetManager) {
        try {
            sEnsureStringBlocksMethod.invoke(assetManager);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 获取字符串块的计数
     */
    private static final int getStringBlockCount(AssetManager assetManager) {
        try {
            // Private because it exists only to size the array in getCookieNames.
            return (int) sStringBlockCountMethod.invoke(assetManager);
        }catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 获取cookie对应的资源路径名称
     */
    public static final String getCookieName(AssetManager assetManager,int cookie) {
        try {
            return (String) sCookieNameCountMethod.invoke(assetManager,cookie);
        }catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /**
     * 获取所有已添加的资源路径名称
     */
    public static final String[] getCookieNames(AssetManager assetManager) {
        // The string block count is taken as the number of cookies.
        int count = getStringBlockCount(assetManager);
        String[] cookieNames = new String[count];
        for(int i=0;i<cookieNames.length;i++) {
            // Cookies start at 1, so with a count of 3 the cookies 1, 2 and 3 fill indexes 0, 1
            // and 2.
            cookieNames[i] = getCookieName(assetManager,i+1);
        }
        return cookieNames;
    }

    /**
     * 检查是否已添加某个资源路径
     */
    public static boolean hasResource(AssetManager assetManager,String path) {
        // Matches by exact string equality against the cookie names.
        return Arrays.asList(getCookieNames(assetManager)).contains(path);
    }

    /**
     * 获取合并assetManager
     */
    public static AssetManager createMerged(AssetManager assetManager,String... paths) {
        // Existing paths come first and the new ones are appended, so the new paths are added
        // last.
        String[] oldPaths = getCookieNames(assetManager);
        String[] mergedPaths = ArrayUtils.addAll(oldPaths,paths);
        return createMerged(mergedPaths);
    }

    /**
     * 获取合并assetManager
     */
    public static AssetManager createMerged(String[] paths,AssetManager assetManager) {
        String[] oldPaths = getCookieNames(assetManager);
        // Reverse order from the other overload: the given paths are added before the manager's
        // existing ones.
        String[] mergedPaths = ArrayUtils.addAll(paths,oldPaths);
        return createMerged(mergedPaths);
    }

    /**
     * 获取合并assetManager
     */
    public static AssetManager createMerged(String... paths) {
        AssetManager assetManager = null;
        try {
            // Class.newInstance runs the no-argument constructor; a new, empty manager is built
            // rather than changing the given one.
            assetManager = AssetManager.class.newInstance();
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        // A null paths array throws NullPointerException here, outside any try, so it is not
        // wrapped.
        for(String path:paths) {
            // Any path giving a cookie of 0 aborts the whole merge, and the partly built manager
            // is discarded.
            if (addAssetPath(assetManager, path) == 0) {
                throw new IllegalStateException("Could not create new AssetManager");
            }
        }
        // Run only after every path has been added.
        ensureStringBlocks(assetManager);
        return assetManager;
    }

}
