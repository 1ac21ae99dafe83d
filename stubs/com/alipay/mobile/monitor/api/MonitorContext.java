// Stand-in for the mPaaS monitor SDK's MonitorContext (outside code): accepts all traffic and power
// use and writes each note to the monitor log; no whitelist is known (status 0).
package com.alipay.mobile.monitor.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;

public class MonitorContext {
    private static final String TAG = "MonitorContext";

    public boolean isTraficConsumeAccept(String key) { return true; }

    public void noteTraficConsume(DataflowModel model) {
        LoggerFactory.getTraceLogger().info(TAG, "noteTraficConsume " + model);
    }

    public boolean isPowerConsumeAccept(BatteryID id, String name) { return true; }

    public void notePowerConsume(BatteryModel model) {
        LoggerFactory.getTraceLogger().info(TAG, "notePowerConsume " + model);
    }

    public void kickOnNetworkBindService(String traceId, boolean bool, String cost) {
        LoggerFactory.getTraceLogger().info(TAG, "kickOnNetworkBindService " + traceId + " " + bool + " " + cost);
    }

    public void kickOnNetworkDiagnose(boolean needUpload, String msg) {
        LoggerFactory.getTraceLogger().info(TAG, "kickOnNetworkDiagnose " + needUpload + " " + msg);
    }

    public void autoWakeupReceiver() {
        LoggerFactory.getTraceLogger().info(TAG, "autoWakeupReceiver");
    }

    public int autoStartWhitelistStatus() { return 0; }

    public int keepAliveWhitelistStatus() { return 0; }

    public int recentLockedWhitelistStatus() { return 0; }
}
