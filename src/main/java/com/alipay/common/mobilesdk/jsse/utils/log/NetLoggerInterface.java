/*
 * Contract for the logging backends that NetLogCatUtil delegates to. Each method takes a tag plus
 * a message, a throwable, or both. AndroidNetLogger implements it over android.util.Log, and
 * setNetLogger accepts any other implementation.
 */
package com.alipay.common.mobilesdk.jsse.utils.log;

public interface NetLoggerInterface {
    void info(String tag, String msg);

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable tr);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void error(String tag, Throwable tr);

    void error(String tag, String msg, Throwable tr);

    void printInfo(String tag, String msg);

    void printError(String tag, Throwable tr);
}
