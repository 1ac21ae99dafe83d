package com.norriria.android.phone.common.h5container.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

/**
 * Static facade over one module logger; every level goes through the same TAG.
 */
public class ContainerLog {
    private static String TAG = "ContainerLog";
    private static Logger logger = LoggerFactory.getInstance(TAG);

    public static void d(String str) {
        logger.d(str);
    }

    public static void e(String str) {
        logger.e(str);
    }

    public static void e(Throwable th) {
        logger.e(th);
    }

    public static void e(String str, Throwable th) {
        logger.e(str, th);
    }

    public static void i(String str) {
        logger.i(str);
    }

    public static void v(String str) {
        logger.v(str);
    }

    public static void w(String str) {
        logger.w(str);
    }

    public static void w(Throwable th) {
        logger.w(th);
    }

    /**
     * str becomes param1 and str2 becomes param3. ucId is passed empty, so the ext text ends up as
     * "ucId=".
     */
    public static void h5RpcMonitor(String str, String str2) {
        executeLog("monitor", "H5RPC_MTRACKER_AP_ACTION", "", str, "", str2, "");
    }

    /**
     * Only the types "monitor", "behavior" and "performance" are sent. Any other type is dropped
     * silently. str3 is added as ucId only when the ext text lacks one; e.g. "a=1" with str3 "u"
     * becomes "a=1^ucId=u".
     */
    private static void executeLog(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        if ("monitor".equals(str) || "behavior".equals(str) || "performance".equals(str)) {
            Performance performance = new Performance();
            performance.setSubType(str2);
            performance.setParam1(str4);
            performance.setParam2(str5);
            performance.setParam3(str6);
            if (TextUtils.isEmpty(str7)) {
                str7 = "ucId=" + str3;
            } else if (!str7.contains("ucId=")) {
                str7 = str7 + "^ucId=" + str3;
            }
            com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, fillExtParam(performance, str7));
        }
    }

    public static void h5RpcBehavor(String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("h5rpcPerformance");
        behavor.setParam1(str);
        behavor.setParam2("");
        behavor.setParam3(str2);
        // Sent through the behavior logger with a null first argument to event.
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    // Splits "^"-separated entries into ext params; "key=value" entries keep their key, others become ext0, ext1, ...
    private static Performance fillExtParam(Performance performance, String str) {
        if (performance == null) {
            return performance;
        }
        if (TextUtils.isEmpty(str)) {
            return performance;
        }
        // Text without "^" is stored whole under "param4", even if it holds "="; e.g. "ucId=" from
        // h5RpcMonitor lands here.
        if (!str.contains("^")) {
            performance.addExtParam("param4", str);
            return performance;
        }
        String[] split = str.split("\\^");
        int length = split.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            String str2 = split[i];
            // Empty entries, such as from "a^^b", are skipped without using up an ext index.
            if (TextUtils.isEmpty(str2)) {
                i++;
            } else if (!str2.contains("=")) {
                performance.addExtParam("ext" + i2, str2);
                i2++;
                i++;
            } else {
                // Splits on the first "=" only, so "a=b=c" gives key "a", value "b=c", and "a="
                // gives an empty value.
                int indexOf = str2.indexOf("=");
                String substring = str2.substring(0, indexOf);
                String str3 = "";
                if (indexOf < str2.length() - 1) {
                    str3 = str2.substring(indexOf + 1);
                }
                performance.addExtParam(substring, str3);
                i++;
            }
        }
        return performance;
    }
}
