package com.norriria.android.hotspot.utils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 把补丁 dex 插到应用类加载器 dexElements 的最前面，使补丁类先于原类被加载
 */
public class DexUtils {

    public static void injectDexAtFirst(String dexPath, String defaultDexOptPath)
            throws NoSuchFieldException, IllegalAccessException {
        ClassLoader appLoader = DexUtils.class.getClassLoader();
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, defaultDexOptPath, dexPath, appLoader);
        Object baseDexElements = getDexElements(getPathList(appLoader));
        Object newDexElements = getDexElements(getPathList(dexClassLoader));
        Object allDexElements = ArrayUtils.addAll((Object[]) newDexElements, (Object[]) baseDexElements);
        Object pathList = getPathList(appLoader);
        ReflectUtils.setField(pathList, pathList.getClass(), "dexElements", allDexElements);
    }

    private static Object getPathList(Object baseDexClassLoader)
            throws NoSuchFieldException, IllegalAccessException {
        return ReflectUtils.getField(baseDexClassLoader, BaseDexClassLoader.class, "pathList");
    }

    private static Object getDexElements(Object pathList)
            throws NoSuchFieldException, IllegalAccessException {
        return ReflectUtils.getField(pathList, pathList.getClass(), "dexElements");
    }
}
