package com.alipay.mobile.logmonitor.util;

/**
 * The monitor's private shared preferences.
 */
public class MonitorSPPrivate extends MonitorSPCache {
    private static MonitorSPPrivate INSTANCE;

    private MonitorSPPrivate() {
        super("monitor_sp_private");
    }

    public static synchronized MonitorSPPrivate getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MonitorSPPrivate();
        }
        return INSTANCE;
    }
}
