/*
 * Routes each log call to the trace logger from LoggerFactory at the same level, with the same
 * tag, message and throwable. printInfo and printError both go to the trace logger's print method.
 * Each call sits in its own try block: if logging throws, the error goes to Android's Log.e under
 * this class's tag, with the method name in brackets. It is not passed on to the caller.
 */
package com.alipay.mobile.common.netsdkextdepend.logger;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter;

/**
 * default implements
 * @ClassName: DefaultLoggerManager
 *
 */
public class DefaultLoggerManager extends LoggerManagerAdapter {

    /**
     * Tag used only for the Log.e fallback, not for forwarded messages.
     */
    private static final String TAG = "DefaultLoggerManager";

    @Override
    public void info(String tag, String log) {
        try {
            // The trace logger is fetched on every call, so a failure in getTraceLogger is caught
            // here too.
            LoggerFactory.getTraceLogger().info(tag, log);
        } catch (Throwable e) {
            Log.e(TAG, "[info] Exception: " + e.toString());
        }
    }

    @Override
    public void verbose(String tag, String log) {
        try {
            LoggerFactory.getTraceLogger().verbose(tag, log);
        } catch (Throwable e) {
            Log.e(TAG, "[verbose] Exception: " + e.toString());
        }
    }

    @Override
    public void debug(String tag, String log) {
        try {
            LoggerFactory.getTraceLogger().debug(tag, log);
        } catch (Throwable e) {
            Log.e(TAG, "[debug] Exception: " + e.toString());
        }
    }

    @Override
    public void warn(String tag, String log) {
        try {
            LoggerFactory.getTraceLogger().warn(tag, log);
        } catch (Throwable e) {
            Log.e(TAG, "[warn] Exception: " + e.toString());
        }
    }

    /**
     * Throwable-only overload: the trace logger receives the throwable without a message.
     */
    @Override
    public void warn(String tag, Throwable tr) {
        try {
            LoggerFactory.getTraceLogger().warn(tag, tr);
        } catch (Throwable e) {
            // The bracket label reads "warn" for all three warn overloads, so the fallback line
            // does not say which overload failed.
            Log.e(TAG, "[warn] Exception: " + e.toString());
        }
    }

    @Override
    public void warn(String tag, String log, Throwable tr) {
        try {
            LoggerFactory.getTraceLogger().warn(tag, log, tr);
        } catch (Throwable e) {
            Log.e(TAG, "[warn] Exception: " + e.toString());
        }
    }

    @Override
    public void error(String tag, String log) {
        try {
            LoggerFactory.getTraceLogger().error(tag, log);
        } catch (Throwable e) {
            // Only the failure's toString reaches Log.e; the original message is not written to
            // Log.e.
            Log.e(TAG, "[error] Exception: " + e.toString());
        }
    }

    @Override
    public void error(String tag, Throwable tr) {
        try {
            LoggerFactory.getTraceLogger().error(tag, tr);
        } catch (Throwable e) {
            Log.e(TAG, "[error] Exception: " + e.toString());
        }
    }

    @Override
    public void error(String tag, String log, Throwable tr) {
        try {
            LoggerFactory.getTraceLogger().error(tag, log, tr);
        } catch (Throwable e) {
            Log.e(TAG, "[error] Exception: " + e.toString());
        }
    }

    @Override
    public void printInfo(String tag, String method) {
        try {
            // Forwards the method string to print rather than to info, though the method name
            // suggests the info level.
            LoggerFactory.getTraceLogger().print(tag, method);
        } catch (Throwable e) {
            Log.e(TAG, "[printInfo] Exception: " + e.toString());
        }
    }

    @Override
    public void printError(String tag, Throwable tr) {
        try {
            // The throwable goes to the same print method as printInfo, not to the error level.
            LoggerFactory.getTraceLogger().print(tag, tr);
        } catch (Throwable e) {
            Log.e(TAG, "[printError] Exception: " + e.toString());
        }
    }

}
