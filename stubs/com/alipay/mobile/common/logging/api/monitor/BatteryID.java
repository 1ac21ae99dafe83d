// Stand-in for the mPaaS logging SDK's BatteryID (outside code): battery-use sources.
package com.alipay.mobile.common.logging.api.monitor;

public enum BatteryID {
    LOCATION, SAMPLE_STATS, SEND_BROADCAST, STATISTIC, UNKNOWN
}
