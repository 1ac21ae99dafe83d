/*
 * Routes the push SDK's log calls either to a second output or to Android logcat. A second output
 * is a PushLogInterface class named by its fully qualified name and created by reflection in
 * setLogger. saveLogger stores that name in PreferenceStore so that init can reinstall it on a
 * later run. Once secondOutPut is set, every public logging method sends to it instead of logcat,
 * while sdkInnerLogD always goes to logcat.
 */
package com.alipay.pushsdk.util.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.pushsdk.util.PreferenceStore;

import java.util.concurrent.atomic.AtomicBoolean;

public class LogUtil {

    /**
     * Gates only the logcat path in log and the stack trace in setLogger; messages sent to
     * secondOutPut are not filtered by it.
     */
    public static boolean DEBUG_ENABLE = true;
    public static final String OUTPUT_LOGGER = "output_logger";
    // 日志输出的标签
    public static String prefix = "mpush14 ";
    // 第2方输出,如果有
    public static PushLogInterface secondOutPut;
    /**
     * Set after init's first pass, so later init calls skip the stored-name lookup even when no
     * logger was installed.
     */
    public static AtomicBoolean isInitEd = new AtomicBoolean(false);

    public static String makeLogTag(Class<?> cls) {
        return prefix + cls.getSimpleName();
    }


    public static void init(Context context) {
        if (isInitEd.get()) {
            return;
        }
        boolean result = false;
        String logger = PreferenceStore.getInstance(context).getString(OUTPUT_LOGGER);
        result = !TextUtils.isEmpty(logger);
        if (result) {
            setLogger(logger);
        }
        isInitEd.set(true);
    }

    /**
     * 设置日志打印器（第2方）
     */
    public static void setLogger(String names) {

        if (TextUtils.isEmpty(names)) {
            return;
        }

        try {
            // 已存在的logger 名称
            if (secondOutPut != null) {
                String curOutPutName = secondOutPut.getClass().getName();
                // Uses the inner logger so this diagnostic reaches logcat rather than the output
                // that may be replaced.
                sdkInnerLogD("outputlogger curOutPutName:" + curOutPutName + " newName:" + names);
                if (curOutPutName.equals(names)) {
                    return;
                }
            }
            Class<?> clazz = null;
            clazz = Class.forName(names);
            Object object = null;
            // newInstance needs a public no-argument constructor; a failure lands in the catch
            // below, and so does a class that does not implement PushLogInterface (that case
            // returns early), keeping the previous logger.
            object = clazz.newInstance();
            if (!(object instanceof PushLogInterface)) {
                return;
            }
            PushLogInterface outPutLog = (PushLogInterface) object;
            secondOutPut = outPutLog;
        } catch (Exception ex) {
            if (DEBUG_ENABLE) {
                Log.e(prefix, Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * Only persists the name for the next init; call setLogger to switch output right away.
     */
    public static void saveLogger(Context context, String name) {
        PreferenceStore.getInstance(context).putString(OUTPUT_LOGGER, name);
    }

    /**
     * The level argument is not read; output is always at DEBUG, and the second output gets the
     * caller's tag while logcat gets prefix.
     */
    public static void d(int level, String tag, String msg) {
        if (secondOutPut != null) {
            secondOutPut.onLog(Log.DEBUG, tag, msg);
        } else {
            log(Log.DEBUG, prefix, prefix + msg);
        }
    }

    public static void d(String msg) {
        if (secondOutPut != null) {
            secondOutPut.onLog(Log.DEBUG, prefix, msg);
        } else {
            // The logcat fallback uses prefix as the tag and also prepends it to the text, so
            // d("x") logs "mpush14 x" under tag "mpush14 ".
            log(Log.DEBUG, prefix, prefix + msg);
        }
    }

    public static void e(String msg) {
        if (secondOutPut != null) {
            secondOutPut.onLog(Log.ERROR, prefix, msg);
        } else {
            log(Log.ERROR, prefix, prefix + msg);
        }
    }

    /**
     * A null Throwable drops the whole call, message included; here the second output receives
     * text already starting with prefix, unlike e(String).
     */
    public static void e(String msg, Throwable err) {
        if (err == null) {
            return;
        }
        if (secondOutPut != null) {
            secondOutPut.onLog(Log.ERROR, prefix, prefix + msg + Log.getStackTraceString(err));
        } else {
            log(Log.ERROR, prefix, prefix + msg + Log.getStackTraceString(err));
        }
    }

    public static void printErr(Throwable err) {
        if (err == null) {
            return;
        }
        if (secondOutPut != null) {
            secondOutPut.onLog(Log.ERROR, prefix, prefix + Log.getStackTraceString(err));
        } else {
            log(Log.ERROR, prefix, prefix + Log.getStackTraceString(err));
        }
    }

    public static void e(Throwable err) {
        if (err == null) {
            return;
        }
        if (secondOutPut != null) {
            secondOutPut.onLog(Log.ERROR, prefix, prefix + Log.getStackTraceString(err));
        } else {
            log(Log.ERROR, prefix, prefix + Log.getStackTraceString(err));
        }
    }

    /**
     * Maps Android Log level constants to the matching Log method; any other value logs at debug.
     */
    private static void log(int level, String tag, String msg) {
        if (!DEBUG_ENABLE) {
            return;
        }
        switch (level) {
        case Log.VERBOSE:
            Log.v(tag, msg);
            break;
        case Log.DEBUG:
            Log.d(tag, msg);
            break;
        case Log.INFO:
            Log.i(tag, msg);
            break;
        case Log.WARN:
            Log.w(tag, msg);
            break;
        case Log.ERROR:
            Log.e(tag, msg);
            break;
        default:
            Log.d(tag, msg);
            break;
        }
    }

    /**
     * SDK 内部的日志，不被第2方输出影响
     */
    public static void sdkInnerLogD(String msg) {
        log(Log.DEBUG, prefix, prefix + msg);
    }
}
