/*
 * Static logging front end for the H5 container. The d, e, i, v and w methods forward to one
 * shared named logger, while the h5Rpc methods build monitor and behavior records for the platform
 * logging API. Monitor records pass through executeLog, which filters by type and makes sure a
 * ucId entry exists. They then pass through fillExtParam, which turns the "^"-joined ext text into
 * named ext params before the record is sent.
 */
package com.norriria.android.phone.common.h5container.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

public class ContainerLog {
    private static String TAG = "ContainerLog";
    /**
     * Created once when the class loads and shared by every level method here.
     */
    private static Logger logger = LoggerFactory.getInstance(TAG);

    public static void d(String msg) {
        logger.d(msg);
    }

    public static void e(String msg) {
        logger.e(msg);
    }

    public static void e(Throwable th) {
        logger.e(th);
    }

    public static void e(String msg, Throwable th) {
        logger.e(msg, th);
    }

    public static void i(String msg) {
        logger.i(msg);
    }

    public static void v(String msg) {
        logger.v(msg);
    }

    public static void w(String msg) {
        logger.w(msg);
    }

    public static void w(Throwable th) {
        logger.w(th);
    }

    /**
     * ucId is passed empty, so the ext text ends up as "ucId=".
     */
    public static void h5RpcMonitor(String param1, String param3) {
        executeLog("monitor", "H5RPC_MTRACKER_AP_ACTION", "", param1, "", param3, "");
    }

    /**
     * Only the types "monitor", "behavior" and "performance" are sent. Any other type is dropped
     * silently. ucId is added only when the ext text lacks one; e.g. "a=1" with ucId "u"
     * becomes "a=1^ucId=u".
     */
    private static void executeLog(String type, String subType, String ucId, String param1, String param2, String param3, String ext) {
        if ("monitor".equals(type) || "behavior".equals(type) || "performance".equals(type)) {
            Performance performance = new Performance();
            performance.setSubType(subType);
            performance.setParam1(param1);
            performance.setParam2(param2);
            performance.setParam3(param3);
            if (TextUtils.isEmpty(ext)) {
                ext = "ucId=" + ucId;
            } else if (!ext.contains("ucId=")) {
                ext = ext + "^ucId=" + ucId;
            }
            // Every record goes out under the single MONITORPOINT_PERFORMANCE id, and subType such
            // as H5RPC_MTRACKER_AP_ACTION tells records apart.
            com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, fillExtParam(performance, ext));
        }
    }

    /**
     * Sends a behavior event with the fixed seed id "h5rpcPerformance" and an empty param2,
     * without the type filtering or ext handling used for monitor records.
     */
    public static void h5RpcBehavor(String param1, String param3) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("h5rpcPerformance");
        behavor.setParam1(param1);
        behavor.setParam2("");
        behavor.setParam3(param3);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    // Splits "^"-separated entries into ext params; "key=value" entries keep their key, others become ext0, ext1, ...
    private static Performance fillExtParam(Performance performance, String ext) {
        if (performance == null) {
            return performance;
        }
        if (TextUtils.isEmpty(ext)) {
            return performance;
        }
        // A single entry with no "^" is stored whole under param4, without splitting on "="; for
        // example, the "ucId=" text built for h5RpcMonitor becomes param4 = "ucId=".
        if (!ext.contains("^")) {
            performance.addExtParam("param4", ext);
            return performance;
        }
        String[] entries = ext.split("\\^");
        int length = entries.length;
        int i = 0;
        int extIndex = 0;
        while (i < length) {
            String entry = entries[i];
            // Empty pieces, such as the one between the carets in "a=1^^b", are skipped and do not
            // use up an ext index.
            if (TextUtils.isEmpty(entry)) {
                i++;
            } else if (!entry.contains("=")) {
                performance.addExtParam("ext" + extIndex, entry);
                extIndex++;
                i++;
            } else {
                // Only the first "=" splits, so "k=a=b" gives key "k" and value "a=b". A trailing
                // "=" as in "ucId=" gives an empty value, and a leading "=" gives an empty key.
                int separatorIndex = entry.indexOf("=");
                String key = entry.substring(0, separatorIndex);
                String value = "";
                if (separatorIndex < entry.length() - 1) {
                    value = entry.substring(separatorIndex + 1);
                }
                performance.addExtParam(key, value);
                i++;
            }
        }
        return performance;
    }
}
