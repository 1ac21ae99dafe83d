/*
 * Holds the process-wide Context and debug flag that the other iconfont utilities read. initial
 * must run before them, since file paths, preferences and the debug check used by logging all come
 * from this state.
 */
package com.norriria.mobile.commonui.iconfont.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class IconfontConfig {
    private static final String TAG=IconfontConfig.class.getSimpleName();
    private static boolean isDebug;
    private static Context context;

    public static void initial(Context appCtx){
        if(appCtx==null){
            throw new RuntimeException("初始化Iconfont运行环境,不允许context为空.");
        }
        // Only the first call with a non-null context takes effect; later calls keep the stored
        // context and flag.
        if(context!=null){
            return;
        }
        // Storing the application context, not the argument, keeps a short-lived context such as
        // an Activity out of this static field.
        IconfontConfig.context=appCtx.getApplicationContext();
        try
        {
            // isDebug becomes true only when the installed package has FLAG_DEBUGGABLE; if the
            // lookup throws, it stays false, so the logE below prints nothing.
            if ((getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                isDebug=true;
                return;
            }
        }catch (Throwable throwable){
            IconfontLogUtil.logE(TAG,throwable,"config initial Error.");
        }
    }
    public static Context getContext() {
        return context;
    }
    public static boolean isDebug(){
        return isDebug;
    }
}
