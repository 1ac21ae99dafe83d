/*
 * Holds the process-wide logger choice. A logger installed through setNetLogger always wins.
 * Otherwise a single AndroidNetLogger is built on first use and reused.
 */
package com.alipay.common.mobilesdk.jsse.utils.log;

public class NetLoggerFactory {
    /**
     * Lazily created fallback. Once set, it is never replaced.
     */
    private static NetLoggerInterface DEFAULT_NET_LOGGER = null;
    private static NetLoggerInterface NET_LOGGER = null;

    public static void setNetLogger(NetLoggerInterface netLogger) {
        // Passing null makes getNetLogger fall back to the default Android logger again.
        NET_LOGGER = netLogger;
    }

    public static NetLoggerInterface getNetLogger() {
        if (NET_LOGGER != null) {
            return NET_LOGGER;
        }
        if (DEFAULT_NET_LOGGER != null) {
            return DEFAULT_NET_LOGGER;
        }
        // The re-check under the class lock lets concurrent first callers share one default
        // instance instead of each building its own.
        synchronized (NetLoggerFactory.class) {
            NetLoggerInterface netLoggerInterface;
            if (DEFAULT_NET_LOGGER != null) {
                netLoggerInterface = DEFAULT_NET_LOGGER;
                return netLoggerInterface;
            }
            DEFAULT_NET_LOGGER = new AndroidNetLogger();
            netLoggerInterface = DEFAULT_NET_LOGGER;
            return netLoggerInterface;
        }
    }
}
