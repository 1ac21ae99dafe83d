// Stand-in for the mPaaS monitor SDK's MonitorUtils (outside code): background status and map text
// helpers for monitor log lines.
package com.alipay.mobile.monitor.util;

import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Map;

public class MonitorUtils {

    /** Monitor, framework, strict and relaxed background states, each as yes or no, joined by separator. */
    public static String getBackgroundStatus(String yes, String no, String separator) {
        return (TianyanLoggingStatus.isMonitorBackground() ? yes : no) + separator
                + (TianyanLoggingStatus.isFrameworkBackground() ? yes : no) + separator
                + (TianyanLoggingStatus.isStrictBackground() ? yes : no) + separator
                + (TianyanLoggingStatus.isRelaxedBackground() ? yes : no);
    }

    public static String serializeMap(Map<String, String> map, String separator, String equals) {
        if (map == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(entry.getKey()).append(equals).append(entry.getValue());
        }
        return builder.toString();
    }
}
