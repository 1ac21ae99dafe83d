/*
 * Gives static logging entry points that fetch the active logger from NetLoggerFactory on every
 * call and delegate to it with the tag prefixed. Because the lookup happens per call, a logger
 * installed later through setNetLogger applies to every call made after that point. Callers never
 * hold a logger reference of their own.
 */
package com.alipay.common.mobilesdk.jsse.utils.log;

public class NetLogCatUtil {
    /**
     * Empty, so tags reach the logger unchanged. Any non-empty value would be glued onto every
     * tag, for example "X" plus "Net" gives "XNet".
     */
    private static final String TAG_PREFIX = "";
    /**
     * A compile-time true constant, so the check in verbose always passes and verbose messages are
     * always forwarded. Setting it to false would make the compiler drop that branch.
     */
    public static final boolean VERBOSE_LEVEL = true;

    public static void info(String tag, String msg) {
        NetLoggerFactory.getNetLogger().info(TAG_PREFIX + tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (VERBOSE_LEVEL) {
            NetLoggerFactory.getNetLogger().verbose(TAG_PREFIX + tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        NetLoggerFactory.getNetLogger().debug(TAG_PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        NetLoggerFactory.getNetLogger().warn(TAG_PREFIX + tag, msg);
    }

    public static void warn(String tag, Throwable tr) {
        NetLoggerFactory.getNetLogger().warn(TAG_PREFIX + tag, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        NetLoggerFactory.getNetLogger().warn(TAG_PREFIX + tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        NetLoggerFactory.getNetLogger().error(TAG_PREFIX + tag, msg);
    }

    /**
     * This overload carries no message. The Android backend pairs the throwable with an empty
     * message.
     */
    public static void error(String tag, Throwable tr) {
        NetLoggerFactory.getNetLogger().error(TAG_PREFIX + tag, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        NetLoggerFactory.getNetLogger().error(TAG_PREFIX + tag, msg, tr);
    }

    public static void printInfo(String tag, String msg) {
        NetLoggerFactory.getNetLogger().printInfo(TAG_PREFIX + tag, msg);
    }

    public static void printError(String tag, Throwable t) {
        NetLoggerFactory.getNetLogger().printError(TAG_PREFIX + tag, t);
    }
}
