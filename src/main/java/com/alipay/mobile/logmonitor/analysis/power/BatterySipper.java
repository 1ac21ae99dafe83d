/*
 * Holds one power-drain entry: its per-resource usage counters and its total power in value. The
 * natural order puts the largest value first, and toString renders most counters for logs. Every
 * field is public and set by callers directly; only the values array, value, drainType and uidObj
 * come from the constructor.
 */
package com.alipay.mobile.logmonitor.analysis.power;

import android.os.BatteryStats;

public class BatterySipper implements Comparable<BatterySipper> {
    public double value;
    public double[] values;
    public PowerUsageInfo.DrainType drainType;
    public BatteryStats.Uid uidObj;

    public long usageTime;
    public long cpuTime;
    public long gpsTime;
    public double tcppower;
    public long wifiRunningTime;
    public long cpuFgTime;
    public long wakeLockTime;
    public long tcpBytesReceived;
    public long tcpBytesSent;
    public double noCoveragePercent;
    public long wifiscanningTime;


    public long wifilocktime;

    public long sensorTime;



    public double topDrainPower;

    public String topDrain;

    public long topDrainTime;

    public String drainDetail;

    public BatterySipper(PowerUsageInfo.DrainType drain, BatteryStats.Uid uid, double[] values) {
        this.values = values;
        drainType = drain;
        // value mirrors the first element of the breakdown array. A null array leaves value at
        // 0.0, so this entry sorts after any entry with positive power.
        if (values != null) value = values[0];
        uidObj = uid;
    }

    /**
     * Gives a negative result when this entry has more power, so a plain sort comes out in
     * descending order. For example, this 5.0 against other 3.0 gives diff -2.0 and returns -1,
     * putting this first. Equal values return 0, and so does a NaN value, because neither
     * comparison holds.
     */
    public int compareTo(BatterySipper other) {
        // Return the flipped value because we want the items in descending order
        double diff = other.value - value;
        if (diff < 0) {
            return -1;
        }
        return (diff > 0) ? 1 : 0;
    }

    @Override
    public String toString() {
        // Leaves out the values array, drainType, uidObj, noCoveragePercent and the topDrain
        // fields.
        StringBuilder str = new StringBuilder();
        str.append("usageTime:");
        str.append(usageTime);
        str.append(" cpuTime:");
        str.append(cpuTime);
        str.append(" gpsTime:");
        str.append(gpsTime);
        str.append(" wifiRunningTime:");
        str.append(wifiRunningTime);
        str.append(" cpuFgTime: ");
        str.append(cpuFgTime);
        str.append(" wakeLockTime:");
        str.append(wakeLockTime);
        str.append(" tcpBytesReceived:");
        str.append(tcpBytesReceived);
        str.append(" tcpBytesSent:");
        str.append(tcpBytesSent);
        str.append(" wifiscanningTime:");
        str.append(wifiscanningTime);
        str.append(" tcppower:");
        str.append(tcppower);

        str.append(" wifilocktime:");
        str.append(wifilocktime);
        str.append(" sensorTime:");
        str.append(sensorTime);

        str.append(" value:");
        str.append(value);
        return str.toString();
    }
}
