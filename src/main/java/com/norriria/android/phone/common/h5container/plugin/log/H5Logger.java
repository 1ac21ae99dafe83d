/*
 * Builds H5 container monitoring records and sends them to the shared logging framework:
 * performance entries go to the monitor logger and click entries go to the behaviour logger.
 * Callers pass positional params, and param4 is a caret-separated string of key=value pairs or
 * bare items. The logging methods append ucId (on the performance path) and the static bizScenario
 * to that string, and fillExtParam or addExtParam then splits it into extension params.
 * getUniteParam4 builds such a caret string from H5PageData, so its output can be passed as
 * param4.
 */
package com.norriria.android.phone.common.h5container.plugin.log;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

public class H5Logger {
    /**
     * Event name constants are public and, except TAG and H5_AL_SESSION_HTTPPROXY_FAIL, not final,
     * so assigning one changes it for every caller.
     */
    public static String MONITOR = "monitor";
    public static String DIAGNOSE = "diagnose";
    public static final String TAG = "H5Logger";
    public static String H5_JSAPI_CALL = "H5_JSAPI_CALL";
    public static String H5_PAGE_ABNORMAL = "H5_PAGE_ABNORMAL";
    public static String H5_OFFLINE_APP_EXCEPTION = "H5_OFFLINE_APP_EXCEPTION";
    public static String H5_BLANK_CONFIG = "H5_BLANK_CONFIG";
    public static String H5_PHYSICAL_BACK_BT = "H5_PHYSICAL_BACK_BT";
    public static String H5_TOOLBAR_MEMU = "H5_TOOLBAR_MEMU";
    public static String H5_TOOLBAR_MEMU_BT = "H5_TOOLBAR_MEMU_BT";
    public static String H5_TOOLBAR_CLOSE_BT = "H5_TOOLBAR_CLOSE_BT";
    public static String H5_TOOLBAR_BACK_BT = "H5_TOOLBAR_BACK_BT";
    public static String H5_TOOLBAR_REFRESH_BT = "H5_TOOLBAR_REFRESH_BT";
    public static String H5_CREATE_WEBVIEW = "H5_CREATE_WEBVIEW";
    public static String H5_OPEN_URL_UC = "H5_OPEN_URL_UC";
    public static String H5_GETLOCATION_RESULT = "H5_GETLOCATION_RESULT";
    public static String H5_TITLEBAR_SUBTITLE_BT = "H5_TITLEBAR_SUBTITLE_BT";
    public static String H5_TITLEBAR_RIGHT_BT = "H5_TITLEBAR_RIGHT_BT";
    public static String H5_AL_SESSION_START = "H5_AL_SESSION_START";
    public static String H5_AL_SESSION_CREATE = "H5_AL_SESSION_CREATE";
    public static String H5_AL_SESSION_ENTRY = "H5_AL_SESSION_ENTRY";
    public static String H5_AL_SESSION_RESUME = "H5_AL_SESSION_RESUME";
    public static String H5_AL_SESSION_LAUNCH = "H5_AL_SESSION_LAUNCH";
    public static String H5_AL_SESSION_ENTRYRPC = "H5_AL_SESSION_ENTRYRPC";
    public static String H5_AL_SESSION_ENTRYRPC_SUCCESS = "H5_AL_SESSION_ENTRYRPC_SUCCESS";
    public static String H5_AL_SESSION_ENTRYRPC_SKIP = "H5_AL_SESSION_ENTRYRPC_SKIP";
    public static String H5_AL_SESSION_VERIFYTAR_SUCCESS = "H5_AL_SESSION_VERIFYTAR_SUCCESS";
    public static String H5_AL_SESSION_VERIFYTAR_FAIL = "H5_AL_SESSION_VERIFYTAR_FAIL";
    public static String H5_AL_SESSION_INJECT_JS = "H5_AL_SESSION_INJECT_JS";
    public static String H5_AL_SESSION_INJECT_JSCODE = "H5_AL_SESSION_INJECT_JSCODE";
    public static final String H5_AL_SESSION_HTTPPROXY_FAIL = "H5_AL_SESSION_HTTPPROXY_FAIL";
    public static String H5_AL_SESSION_HTTPPROXY = "H5_AL_SESSION_HTTPPROXY";
    public static String H5_AL_SESSION_END = "H5_AL_SESSION_END";
    public static String H5_AL_PAGE_START = "H5_AL_PAGE_START";
    public static String H5_AL_PAGE_FINISH = "H5_AL_PAGE_FINISH";
    public static String H5_AL_PAGE_JSERROR = "H5_AL_PAGE_JSERROR";
    public static String H5_AL_PAGE_VISIT = "H5_AL_PAGE_VISIT";
    public static String H5_AL_PAGE_SYNCAJAX = "H5_AL_PAGE_SYNCAJAX";
    public static String H5_AL_JSAPI_CALL = "H5_AL_JSAPI_CALL";
    public static String H5_AL_JSAPI_RESULT = "H5_AL_JSAPI_RESULT";
    public static String H5_AL_PAGE_LOAD_FAIL = "H5_AL_PAGE_LOAD_FAIL";
    public static String H5_AL_NETWORK_PERFORMANCE_INFO = "H5_AL_NETWORK_PERFORMANCE_INFO";
    public static String H5_AL_NETWORK_PERFORMANCE_WARN = "H5_AL_NETWORK_PERFORMANCE_WARN";
    public static String H5_AL_PAGE_RESUME = "H5_AL_PAGE_RESUME";
    /**
     * The current value is added as bizScenario=… to every record built here; while it is empty
     * the key is still sent, with an empty value.
     */
    public static String bizScenario = "";

    /**
     * Joins param5 onto param4 with a caret so it becomes one more extension item. String
     * concatenation turns a null param4 into the text "null".
     */
    public static void performanceLogger(String seedId, String ucId, String param1, String param2, String param3, String param4, String param5) {
        performanceLogger(seedId, ucId, param1, param2, param3, param4 + "^" + param5);
    }

    public static void performanceLoggerV2(String seedId, String ucId, String param1, String param2, String param3, String param4, String param5, String mpaasTrace) {
        performanceLoggerV2(seedId, ucId, param1, param2, param3, param4 + "^" + param5, mpaasTrace);
    }

    /**
     * Example: param4 "a=1", ucId "u9", bizScenario "s" give "a=1^ucId=u9^bizScenario=s", which
     * fillExtParam turns into a=1, ucId=u9 and bizScenario=s.
     */
    public static void performanceLogger(String seedId, String ucId, String param1, String param2, String param3, String param4) {
        Performance performance = new Performance();
        performance.setSubType(seedId);
        performance.setParam1(param1);
        performance.setParam2(param2);
        performance.setParam3(param3);
        // ucId is appended as its own caret item; the caret separator is added only when param4
        // already has text, so an empty param4 gives just "ucId=…".
        if (!TextUtils.isEmpty(ucId)) {
            if (!TextUtils.isEmpty(param4)) {
                param4 = param4 + "^";
            }
            param4 = (param4 == null ? "" : param4) + "ucId=" + ucId;
        }
        // The result always contains a caret, so fillExtParam always takes its splitting path
        // here. If param4 is null and ucId is empty, the text "null" becomes extension item ext0.
        String param4WithScenario = param4 + "^bizScenario=" + bizScenario;
        H5Log.d(TAG, "seedId:" + seedId + " ### param1:" + param1 + ", ### param2:" + param2 + ", ###param3:" + param3 + ",  ###param4:" + param4WithScenario);
        Performance performance2 = fillExtParam(performance, param4WithScenario);
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, performance2);
    }

    /**
     * Builds the same Performance record as performanceLogger. The difference is mpaasTrace, which
     * selects the logger overload that also takes a params map.
     */
    public static void performanceLoggerV2(String seedId, String ucId, String param1, String param2, String param3, String param4, String mpaasTrace) {
        Performance performance = new Performance();
        performance.setSubType(seedId);
        performance.setParam1(param1);
        performance.setParam2(param2);
        performance.setParam3(param3);
        if (!TextUtils.isEmpty(ucId)) {
            if (!TextUtils.isEmpty(param4)) {
                param4 = param4 + "^";
            }
            param4 = (param4 == null ? "" : param4) + "ucId=" + ucId;
        }
        String param4WithScenario = param4 + "^bizScenario=" + bizScenario;
        H5Log.d(TAG, "seedId:" + seedId + "param1:" + param1 + ", ### param2:" + param2 + ", ###param3:" + param3 + ",  ###param4:" + param4WithScenario);
        Performance performance2 = fillExtParam(performance, param4WithScenario);
        Map<String, String> params = new HashMap<>();
        // The params map is filled and passed only when a trace is given; otherwise the
        // two-argument overload is used, as in performanceLogger.
        if (!TextUtils.isEmpty(mpaasTrace)) {
            params.put("header", mpaasTrace);
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, performance2, params);
            return;
        }
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, performance2);
    }

    /**
     * Errors and exceptions thrown while building or sending the click are caught and written to
     * the error log, so logging never propagates a failure to the caller.
     */
    public static void h5BehavorLogger(String behaviourPro, String seedId, String userCaseId, String param1, String param2, String param3, String param4, String param5) {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro(behaviourPro);
            behavor.setUserCaseID(userCaseId);
            behavor.setSeedID(seedId);
            behavor.setParam1(param1);
            behavor.setParam2(param2);
            behavor.setParam3(param3);
            // Unlike the performance path, no ucId is merged in here. param5 follows the
            // bizScenario item, so "k=v", "x" give k=v, bizScenario=…, ext0=x.
            String param4WithScenario = param4 + "^bizScenario=" + bizScenario;
            addExtParam(behavor, param4WithScenario + "^" + param5);
            LoggerFactory.getBehavorLogger().click(behavor);
            // The debug line is written after the click is sent and prints the parsed extension
            // params rather than the raw string.
            H5Log.d(TAG, "h5BehavorLogger!!! seedId:" + seedId + "param1:" + param1 + ", ### param2:" + param2 + ", ###param3:" + param3 + ",  ###param4:" + behavor.getExtParams().toString());
        } catch (Error err) {
            H5Log.e(TAG, err);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }

    /**
     * The user case ID is always set to the fixed value "UC-KB", whatever userCaseId is passed.
     * Every Throwable is caught and logged.
     */
    public static void h5RemoteLogClickLogger(String userCaseId, String seedId, String behaviourPro, String param1, String param2, String param3, String param4, String param5) {
        try {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-KB");
            behavor.setSeedID(seedId);
            behavor.setBehaviourPro(behaviourPro);
            behavor.setParam1(param1);
            behavor.setParam2(param2);
            behavor.setParam3(param3);
            String param4WithScenario = param4 + "^bizScenario=" + bizScenario;
            addExtParam(behavor, param4WithScenario + "^" + param5);
            LoggerFactory.getBehavorLogger().click(behavor);
            H5Log.d(TAG, "h5RemoteLogClickLogger!!! seedId:" + seedId + "param1:" + param1 + ", ### param2:" + param2 + ", ###param3:" + param3 + ",  ###param4:" + behavor.getExtParams().toString());
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
    }

    public static void mtBizReport(String bizType, String seedId, String param1, Map<String, String> extInfo) {
    }

    /**
     * Reads the "actionToken" parameter from the logging context.
     */
    public static String getToken() {
        return LoggerFactory.getLogContext().getContextParam("actionToken");
    }

    /**
     * Splits extParams into extension params on the Performance. A null record or empty string is
     * returned unchanged.
     */
    private static Performance fillExtParam(Performance performance, String extParams) {
        if (performance == null) {
            return performance;
        }
        if (TextUtils.isEmpty(extParams)) {
            return performance;
        }
        // A string without any caret is stored whole under the key param4, even if it contains
        // "=".
        if (!extParams.contains("^")) {
            performance.addExtParam("param4", extParams);
            return performance;
        }
        // index counts only bare items, so they are numbered ext0, ext1, … without gaps. Example:
        // "foo^^k=v^bar" gives ext0=foo, k=v and ext1=bar, and the empty item between the carets
        // is skipped.
        int index = 0;
        // The caret is escaped because split takes a regular expression, where an unescaped ^
        // means the start of input.
        for (String item : extParams.split("\\^")) {
            if (!TextUtils.isEmpty(item)) {
                if (!item.contains("=")) {
                    performance.addExtParam("ext" + index, item);
                    index++;
                } else {
                    // Only the first "=" separates the key, so "a=b=c" gives key a and value
                    // "b=c". An item "=x" gives an empty key.
                    int indexEqu = item.indexOf("=");
                    String key = item.substring(0, indexEqu);
                    String val = "";
                    // A trailing "=" leaves the value empty; for example, "k=" yields k with "".
                    if (indexEqu < item.length() - 1) {
                        val = item.substring(indexEqu + 1);
                    }
                    performance.addExtParam(key, val);
                }
            }
        }
        return performance;
    }

    /**
     * Uses the same parsing rules as fillExtParam, applied to a Behavor's extension params.
     */
    private static void addExtParam(Behavor behavor, String extParams) {
        if (behavor == null) {
            return;
        }
        if (TextUtils.isEmpty(extParams)) {
            return;
        }
        if (!extParams.contains("^")) {
            behavor.addExtParam("param4", extParams);
            return;
        }
        int index = 0;
        for (String item : extParams.split("\\^")) {
            if (!TextUtils.isEmpty(item)) {
                if (!item.contains("=")) {
                    behavor.addExtParam("ext" + index, item);
                    index++;
                } else {
                    int indexEqu = item.indexOf("=");
                    String key = item.substring(0, indexEqu);
                    String val = "";
                    if (indexEqu < item.length() - 1) {
                        val = item.substring(indexEqu + 1);
                    }
                    behavor.addExtParam(key, val);
                }
            }
        }
    }

    /**
     * The result depends only on isOffline; gData is not read.
     */
    public static String getPsd(H5PageData gData, boolean isOffline) {
        return isOffline ? "local" : "online";
    }

    /**
     * A page counts as offline when extraInfo is non-null and has a non-empty offlineHost.
     * extraInfo's bizScenario is passed in the psdStr position.
     */
    public static String getUniteParam4(H5PageData h5PageData, JSONObject extraInfo) {
        return getUniteParam4(h5PageData, H5Utils.getString(extraInfo, "bizScenario"), extraInfo != null && !TextUtils.isEmpty(H5Utils.getString(extraInfo, "offlineHost")));
    }

    public static String getUniteParam4(H5PageData h5PageData, String psdStr, boolean isOffline) {
        return getUniteParam4(h5PageData, "", psdStr, isOffline);
    }

    /**
     * ucId and psdStr do not enter the result; psd comes from getPsd(isOffline). h5PageData must
     * be non-null, because its fields are read without a check.
     */
    public static String getUniteParam4(H5PageData h5PageData, String ucId, String psdStr, boolean isOffline) {
        String title = h5PageData.title;
        try {
            // Trims the title, then removes every space, comma and newline. Example: " My Page,\n"
            // becomes "MyPage".
            if (!TextUtils.isEmpty(title)) {
                title = title.trim();
                title = title.replace(" ", "").replace(",", "").replace("\n", "");
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        H5Log.d("H5LoggerPlugins", "g5PageData : " + h5PageData.hashCode() + " ,referer :  " + h5PageData.referUrl);
        // The result feeds performanceLogger's param4 format. Null page fields appear as the text
        // "null"; for example, a missing referUrl gives "referer=null".
        return "url=" + h5PageData.pageUrl + "^referer=" + h5PageData.referUrl + "^appId=" + h5PageData.appId + "^version=" + h5PageData.appVersion + "^publicId=" + h5PageData.publicId + "^psd=" + getPsd(h5PageData, isOffline) + "^title=" + title;
    }
}
