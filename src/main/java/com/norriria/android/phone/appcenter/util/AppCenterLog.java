/*
 * Static logging facade for the app center. Its level methods forward to one Logger tagged
 * "AppCenterLog". appCenterMonitor builds a Performance record through executeLog and sends it to
 * the monitor logger. executeLog drops unknown types, makes sure param4 carries a ucId entry, and
 * then calls fillExtParam, which splits param4 into extra parameters.
 */
package com.norriria.android.phone.appcenter.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

public class AppCenterLog {
    private static String TAG = "AppCenterLog";

    /**
     * Created once when the class loads, with the tag above.
     */
    private static Logger logger = LoggerFactory.getInstance(TAG);


    public static void d(String msg) {
        logger.d(msg);
    }

    public static void e(String msg) {
        logger.e(msg);
    }

    public static void e(Throwable t) {
        logger.e(t);
    }

    public static void e(String msg, Throwable t) {
        logger.e(msg, t);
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

    public static void w(Throwable t) {
        logger.w(t);
    }

    /**
     * 打印AppCenter埋点日志
     */
    public static void appCenterMonitor(String param1, String param2, String param3) {
        // Because param4 is empty and ucId is "", executeLog turns param4 into "ucId=". That text
        // contains no "^", so it is stored whole under the extra key "param4".
        executeLog("monitor", "APPCENTER_MTRACKER_AP_ACTION", "", param1, param2, param3, "");
    }

    private static void executeLog(String type, String subType, String uCId, String param1,
                                   String param2, String param3, String param4) {
        // Only "monitor", "behavior" and "performance" are sent; any other type is dropped with no
        // log.
        if (!"monitor".equals(type)
                && !"behavior".equals(type)
                && !"performance".equals(type)) {
            return;
        }

        Performance behavor = new Performance();
        behavor.setSubType(subType);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        // Makes param4 carry a ucId entry. Empty becomes "ucId=X", "a=1" becomes "a=1^ucId=X", and
        // text already containing "ucId=" is left unchanged.
        if (TextUtils.isEmpty(param4)) {
            param4 = "ucId=" + uCId;
        } else if (!param4.contains("ucId=")) {
            param4 += "^ucId=" + uCId;
        }
        behavor = fillExtParam(behavor, param4);
        com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger()
                .performance(PerformanceID.MONITORPOINT_PERFORMANCE, behavor);
    }

    /**
     * 将扩展参数以^为分隔组的键值对信息 填充到Performance对象中
     *
     * @param performance 为空时原样返回
     * @param params      扩展参数
     */
    private static Performance fillExtParam(Performance performance, String params) {
        if (null != performance) {
            if (TextUtils.isEmpty(params)) {
                return performance;
            }

            // Text without "^" is stored whole under "param4", even if it contains "=".
            if (!params.contains("^")) {//判断是否包含键值对数据^
                performance.addExtParam("param4", params);
                return performance;
            }

            // For example, "a=1^flag^b=" yields a="1", ext0="flag" and b="". Empty segments, such
            // as the one in "a=1^^b=2", are skipped.
            String[] paramGroup = params.split("\\^");
            int index = 0;
            for (String eachKV : paramGroup) {//遍历组
                if (!TextUtils.isEmpty(eachKV)) {//外层拆解键值对
                    // index counts only segments without "=", so they are numbered ext0, ext1 and
                    // so on in their order of appearance.
                    if (!eachKV.contains("=")) {//判断键值对文本是否包含键值隔离符=
                        performance.addExtParam("ext" + index, eachKV);
                        ++index;
                        continue;
                    }

                    // Splits at the first "=", so "k=a=b" gives key "k" with value "a=b", and "=v"
                    // gives an empty key.
                    int indexOfSplit = eachKV.indexOf("=");
                    String key = eachKV.substring(0, indexOfSplit);
                    String value = "";
                    if (indexOfSplit < (eachKV.length() - 1)) {
                        value = eachKV.substring(indexOfSplit + 1);
                    }

                    performance.addExtParam(key, value);
                }
            }
        }
        return performance;
    }

}
