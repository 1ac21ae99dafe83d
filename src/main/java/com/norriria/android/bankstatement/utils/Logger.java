/*
 * Writes to android.util.Log at levels from verbose to error and prefixes each message with the
 * caller's file, line and method, taken from the current stack. Each public entry point returns at
 * once unless LOG_OUT, copied from BankStatementManager.DEBUG when the class loads, is true. When
 * no tag is given, the caller's file name is used, and the Throwable overloads log only
 * getLocalizedMessage.
 */
package com.norriria.android.bankstatement.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.android.bankstatement.common.BankStatementManager;

/**
 * @Title: Logger.java
 * @Description:     日志类
 */
public class Logger {

    /**
     * Level codes passed to printLog; INFO and ASSERT both end in Log.i.
     */
    private final static int    VERBOSE = 1;
    private final static int    DEBUG   = 2;
    private final static int    INFO    = 3;
    private final static int    WARN    = 4;
    private final static int    ERROR   = 5;
    private final static int    ASSERT  = 6;

    private final static int    LENGTH  = 5;
    private static String DEFAULT_MESSAGE = "execute";

    private static boolean LOG_OUT = false || BankStatementManager.DEBUG;
    private static String LINE_SEPARATOR;

    static {
        LINE_SEPARATOR = System.getProperty("line.separator");
    }

    public static void i(String info) {
        printLog(INFO, null, info);
    }

    public static void i(String tag, String info) {
        printLog(INFO, tag, info);
    }


    public static void e(String msg) {
        printLog(ERROR, null, msg);
    }

    public static void e(Throwable throwable) {
        printLog(ERROR, null, throwable.getLocalizedMessage());
    }

    public static void e(String tag, Throwable throwable) {
        printLog(ERROR, tag, throwable.getLocalizedMessage());
    }

    public static void e(String tag, String msg) {
        printLog(ERROR, tag, msg);
    }

    public static void d(String msg) {
        printLog(DEBUG, null, msg);
    }

    public static void d(String tag, String msg) {
        printLog(DEBUG, tag, msg);
    }

    public static void v(String msg) {
        printLog(VERBOSE, null, msg);
    }

    public static void v(String tag, String msg) {
        printLog(VERBOSE, tag, msg);
    }

    public static void w(String msg) {
        printLog(WARN, null, msg);
    }

    public static void w(String tag, String msg) {
        printLog(WARN, tag, msg);
    }
    public static void w(String tag, Throwable throwable) {
        printLog(WARN, tag, throwable.getLocalizedMessage());
    }
    public static void w(Throwable throwable){
        printLog(WARN, null, throwable.getLocalizedMessage());
    }

    public static void printMethodName(String tag) {
        if (!LOG_OUT)
            return;

        // The caller frame comes from LogInfo, which returns null when its own debug flag is off,
        // and then an empty message is logged.
        StackTraceElement element = LogInfo.getInfoInternal(5);
        String callerInfo = (element != null) ? element.getMethodName() + " # Line "
                + element.getLineNumber() : "";

        Log.d(tag, callerInfo);
    }

    public static void printStackTrace(String tag) {
        if (!LOG_OUT)
            return;

        // A new Exception's trace starts at this method, so the first frame logged is
        // printStackTrace itself; the header goes out at debug level and each frame at error
        // level.
        StackTraceElement[] ste = (new Exception()).getStackTrace();
        if (ste == null)
            return;

        Log.d(tag, "printStackTrace:");
        for (int i = 0; i < ste.length; i++) {
            Log.e(tag, ste[i].toString());
        }
    }

    private static void printLog(int type, @Nullable String tagStr, Object objects) {
        if (!LOG_OUT)
            return;

        String methodName;
        int stackOffset;
        StackTraceElement[] stackInfo = Thread.currentThread().getStackTrace();
        // Index 4 is a fixed depth from the top of the trace, and which frame it names depends on
        // every call between getStackTrace and here, so it relies on each public method calling
        // printLog directly.
        String fileName = stackInfo[4].getFileName();
        methodName = stackInfo[4].getMethodName();
        stackOffset = stackInfo[4].getLineNumber();

        String tag = (TextUtils.isEmpty(tagStr)) ? fileName : tagStr;
        String methodNameShort = methodName.substring(0, 1).toUpperCase()
                + methodName.substring(1);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ (").append(fileName).append(":")
                .append(stackOffset).append(")#").append(methodNameShort)
                .append(" ]");

        // A null object, including a Throwable whose getLocalizedMessage is null, is logged as
        // "log with null object".
        String msg = (objects == null) ? "log with null object" : objects
                .toString();
        if (msg != null) {
            stringBuilder.append(msg);
        }

        String logStr = stringBuilder.toString();

        switch (type) {
            case VERBOSE:
                Log.v(tag, logStr);
                break;
            case DEBUG:
                Log.d(tag, logStr);
                break;
            case INFO:
            case ASSERT:
                Log.i(tag, logStr);
                break;
            case WARN:
                Log.w(tag, logStr);
                break;
            case ERROR:
                Log.e(tag, logStr);
                break;
            default:
                break;
        }
    }
}
