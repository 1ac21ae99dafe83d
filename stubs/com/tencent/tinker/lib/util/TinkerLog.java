// Stand-in for Tencent Tinker (hot-patch SDK, not served by any registry): only the members this app calls.
package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Formats and hands messages to the installed TinkerLogImp, or to android.util.Log when none is set.
 */
public class TinkerLog {

    public interface TinkerLogImp {
        void v(String tag, String format, Object... params);

        void i(String tag, String format, Object... params);

        void w(String tag, String format, Object... params);

        void d(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... params);
    }

    private static TinkerLogImp sImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        sImp = imp;
    }

    public static void i(String tag, String format, Object... params) {
        if (sImp != null) {
            sImp.i(tag, format, params);
        } else {
            Log.i(tag, format(format, params));
        }
    }

    public static void w(String tag, String format, Object... params) {
        if (sImp != null) {
            sImp.w(tag, format, params);
        } else {
            Log.w(tag, format(format, params));
        }
    }

    public static void e(String tag, String format, Object... params) {
        if (sImp != null) {
            sImp.e(tag, format, params);
        } else {
            Log.e(tag, format(format, params));
        }
    }

    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }
}
