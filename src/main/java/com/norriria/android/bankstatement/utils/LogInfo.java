/*
 * Reports the file, method, class or line number of a stack frame at a fixed depth in the current
 * thread's trace, for use in log output. Every lookup returns empty or null when DEBUG, copied
 * from BankStatementManager when the class loads, is false.
 */
package com.norriria.android.bankstatement.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norriria.android.bankstatement.common.BankStatementManager;

/**
 * @Title: LogInfo.java
 * @Description:    辅助Logger，能够执行如下任务:
 *      1、能够获取执行printLog方法所在栈帧的栈顶的行号，类名，方法名和文件名
 *      2、做到debug版本能够打出日志，而release版本打印日志内部优化掉
 */
public class LogInfo {
    /**
     * getInfo and getInfoInternal both read ste[LENGTH - 1], which is index 4. Which caller that
     * names depends on how many frames sit between getStackTrace and the method of interest, so
     * adding or removing a wrapper shifts the result.
     */
    private static int LENGTH = 5;
    private static boolean DEBUG = BankStatementManager.DEBUG;

    public static String getFileName() {
        return getInfo(InfoKind.FILE_NAME);
    }

    public static String getMethodName() {
        return getInfo(InfoKind.METHOD_NAME);
    }

    public static String getClassName() {
        return getInfo(InfoKind.CLASS_NAME);
    }

    public static String getLineNumber() {
        return getInfo(InfoKind.LINE_NUM);
    }

    @NonNull
    public static String getInfo(InfoKind infoKind) {
        String ret = "";
        if (!DEBUG)
            return ret;

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // A trace shorter than LENGTH frames has no index 4, so an empty string is returned
        // instead.
        if (ste == null || ste.length < LENGTH) {
            return ret;
        }

        StackTraceElement element = ste[LENGTH - 1];
        switch (infoKind) {
            case FILE_NAME :
                ret = element.getFileName();
                break;
            case METHOD_NAME:
                ret = element.getMethodName();
                break;
            case CLASS_NAME:
                ret = element.getClassName();
                break;
            case LINE_NUM:
                ret = Integer.toString(element.getLineNumber());
                break;
            default:
                break;
        }

        return ret;
    }

    @Nullable
    public static StackTraceElement getInfoInternal(int length) {
        if (!DEBUG)
            return null;

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        if (ste == null || ste.length < LENGTH) {
            return null;
        }

        return ste[LENGTH- 1];
    }
}
