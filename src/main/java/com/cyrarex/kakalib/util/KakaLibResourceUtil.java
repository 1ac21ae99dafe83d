/*
 * Turns a resource type and name into an integer id at runtime through Resources.getIdentifier, so
 * resources can be found when compiled R constants cannot be used. The three-argument form always
 * looks up by name, searching bundleName or the app's own package depending on
 * KaKaLibConfig.isMpass. The four-argument form returns the supplied id unchanged unless
 * KaKaLibConfig.isJar is set. In both forms 0 means not found; it is logged and, when
 * isReleaseMode is false, also raised as a RuntimeException. The typed getters only fix the type
 * string for one of these two forms.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

/**
 * 通过资源的名称及类型拿到 对应的 id
 * 
 */
public class KakaLibResourceUtil {
    /**
     * 通过资源的名称及类型拿到 对应的 id
     * 
     * @param context
     * @param resType 资源类型
     * @param resName 资源名称
     * @return 通过资源的名称及类型拿到 对应的 id ;没有找到返回（默认值）0 表示没有找到
     */
    public static int getResourceIdByName(Context context, String resType, String resName) {
        // getIdentifier returns 0 when no match exists, so 0 doubles as the not-found value
        // returned in release mode.
        int resId = 0;
        // In MPASS mode the resources belong to the bundleName package, not the host app's
        // package.
        if (KaKaLibConfig.isMpass) {
            resId = context.getResources().getIdentifier(resName, resType, KaKaLibConfig.bundleName);
        } else { 
            resId =  context.getResources().getIdentifier(resName, resType, context.getPackageName());
        } 
        // Outside release mode a missing resource fails at once; in release mode the caller
        // receives 0 and must handle it.
        if (0 == resId){
            KakaLibLog.Loge("Res", "res:"+resType +" "+resName+" not found,put check the res folder");
            if (!KaKaLibConfig.isReleaseMode) {
                throw new RuntimeException("res:"+resType +" "+resName+" not found,put check the res folder");
            }
        }
        return resId;
    }

    /**
     * 非 jar 方式时直接返回传入的 id，jar 方式时按名称查找
     */
    public static int getResourceIdByName(Context context, String resType, String resName,
            int defaultId) {
        // When not packaged as a jar, defaultId (the R constant) is returned unchanged and no lookup
        // is done.
        int resId = defaultId;
        // E.g. getLayoutIdByName(ctx, "main", R.layout.main) returns R.layout.main directly when
        // isJar is false, and getIdentifier("main", "layout", package) when it is true.
        if (KaKaLibConfig.isJar) {
            // Without a context no lookup is possible, so 0 is returned even if defaultId is
            // nonzero, and no exception is thrown in either mode.
            if (null == context) {
                return 0;
            }
            // Unlike the three-argument form, this path ignores isMpass and always searches the
            // app's own package.
            resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
            if (0 == resId){
                KakaLibLog.Loge("Res", "res:"+resType +" "+resName+" not found,put check the res folder");
                if (!KaKaLibConfig.isReleaseMode) {
                    throw new RuntimeException("res:"+resType +" "+resName+" not found,put check the res folder");
                }
            }
        } 

        return resId;
    }

    // ****************************  jar *******************************
    // id
    public static int getIdByName(Context context, String resName, int defaultId){
        // Jar-aware getters: pass the R constant as defaultId so that non-jar builds skip the name
        // lookup entirely.
        return getResourceIdByName(context, "id", resName, defaultId);
    }
    // anim
    public static int getAnimByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "anim", resName, defaultId);
    }
    // color
    public static int getColorByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "color", resName, defaultId);
    }
    // layout
    public static int getLayoutIdByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "layout", resName, defaultId);
    }
    // raw
    public static int getRawIdByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "raw", resName, defaultId);
    }
    // styleable
    public static int getStyleableIdByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "styleable", resName, defaultId);
    }
    // strings
    public static int getStringIdByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "string", resName, defaultId);
    }
    // drawable
    public static int getDrawableIdByName(Context context, String resName, int defaultId){
        return getResourceIdByName(context, "drawable", resName, defaultId);
    }

    // id
    public static int getIdByName(Context context, String resName){
        // Name-only getters always perform a lookup, honour isMpass, and never use a fallback id.
        return getResourceIdByName(context, "id", resName);
    }
    // anim
    public static int getAnimByName(Context context, String resName){
        return getResourceIdByName(context, "anim", resName);
    }
    // color
    public static int getColorByName(Context context, String resName){
        return getResourceIdByName(context, "color", resName);
    }
    // layout
    public static int getLayoutIdByName(Context context, String resName){
        return getResourceIdByName(context, "layout", resName);
    }
    // raw
    public static int getRawIdByName(Context context, String resName){
        return getResourceIdByName(context, "raw", resName);
    }
    // styleable
    public static int getStyleableIdByName(Context context, String resName){
        return getResourceIdByName(context, "styleable", resName);
    }
    // strings
    public static int getStringIdByName(Context context, String resName){
        return getResourceIdByName(context, "string", resName);
    }
    // drawable
    public static int getDrawableIdByName(Context context, String resName){
        return getResourceIdByName(context, "drawable", resName);
    }

}
