// Stand-in for the mPaaS logging SDK's BatteryModel (outside code): one battery-use record, reported to the monitor log.
package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class BatteryModel {
    public BatteryID type;
    public long time;
    public long power;
    public String bundle;
    public String diagnose;
    public Map<String, String> params;

    public static BatteryModel obtain(BatteryID type, long time, String bundle) {
        BatteryModel m = new BatteryModel();
        m.type = type;
        m.time = time;
        m.bundle = bundle;
        return m;
    }

    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public void recycle() {
        params = null;
    }

    public void report() {
        LoggerFactory.getLogContext().appendLogEvent(new LogEvent("battery", "", LogEvent.Level.INFO, toString()));
    }

    @Override
    public String toString() {
        return "battery " + type + " " + time + " " + power + " " + bundle + " " + diagnose + " " + params;
    }
}
