/*
 * Writes Android log lines only when IconfontConfig reports a debuggable app, so every call is
 * silent before initial or in release builds. Each tag gets a fixed prefix, and each message
 * starts with the calling thread's id.
 */
package com.norriria.mobile.commonui.iconfont.util;

import android.util.Log;

public class IconfontLogUtil {

    private static final String LOG_PREFIX="Mybank_";


    public static void logD(String tag,Object...msg){
        if(IconfontConfig.isDebug()) {
            Log.d(LOG_PREFIX + tag, getLogString(msg));
        }
    }
    public static void logV(String tag,Object...msg){
        if(IconfontConfig.isDebug()) {
            Log.v(LOG_PREFIX + tag, getLogString(msg));
        }
    }
    public static void logE(String tag,Object...msg){
        if(IconfontConfig.isDebug()) {
            Log.e(LOG_PREFIX + tag, getLogString(msg));
        }
    }
    public static void logE(String tag, Throwable e, Object...msg){
        if(IconfontConfig.isDebug()) {
            // The message is built twice here: thread 7 logging "x" with exception message "m"
            // gives "[7][7]xm". The Throwable is also passed to Log.e for its stack trace.
            Log.e(LOG_PREFIX + tag, getLogString(getLogString(msg), e == null ? "" : e.getMessage()), e);
        }
    }
    private static String getLogString(Object...msgs)
    {
        StringBuilder stringBuilder= new StringBuilder();
        stringBuilder.append('[');
        stringBuilder.append(Thread.currentThread().getId());
        stringBuilder.append(']');
        // Parts are appended with no separator, so logD("T", "a", 1) on thread 7 gives "[7]a1",
        // and a null part appears as "null".
        for (Object msg : msgs) {
            stringBuilder.append(msg);
        }
        return stringBuilder.toString();
    }
}
