// Stand-in for the mPaaS monitor SDK's MonitorFactory (outside code): hands out the process's
// timestamp info and monitor context.
package com.alipay.mobile.monitor.api;

public class MonitorFactory {
    private static final TimestampInfo timestampInfo = new TimestampInfo();
    private static final MonitorContext monitorContext = new MonitorContext();

    public static TimestampInfo getTimestampInfo() {
        return timestampInfo;
    }

    public static MonitorContext getMonitorContext() {
        return monitorContext;
    }
}
