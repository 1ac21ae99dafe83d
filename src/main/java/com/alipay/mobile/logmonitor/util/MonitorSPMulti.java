package com.alipay.mobile.logmonitor.util;

/**
 * The monitor's shared preferences that several processes read.
 */
public class MonitorSPMulti extends MonitorSPCache {
    private static MonitorSPMulti INSTANCE;

    private MonitorSPMulti() {
        super("monitor_sp_multi");
    }

    public static synchronized MonitorSPMulti getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MonitorSPMulti();
        }
        return INSTANCE;
    }
}
