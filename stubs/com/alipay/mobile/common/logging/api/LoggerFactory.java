// Stand-in for the mPaaS logging SDK's LoggerFactory (outside code): hands out the trace, monitor and behaviour loggers,
// the LogContext and process/device facts. Loggers write through android.util.Log; monitor and behaviour points also go
// to the LogContext buffers.
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.api.trace.AndroidTraceLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.util.HashMap;
import java.util.Map;

public class LoggerFactory {
    /** Replaced by reflection (OnlineDebugLogger); keep the name. */
    private static TraceLogger traceLogger = new AndroidTraceLogger();
    private static LogContext logContext = new LogContext(null);
    private static ProcessInfo processInfo = new ProcessInfo(null);
    private static final DeviceProperty deviceProperty = new DeviceProperty();
    private static final MonitorLogger monitorLogger = new MonitorLogger() {
        private final Map<String, Integer> uploadSizes = new HashMap<String, Integer>();

        public void exception(ExceptionID id, Throwable tr) {
            exception(id, tr, null);
        }

        public void exception(ExceptionID id, Throwable tr, Map<String, String> params) {
            append("exception", id + " " + tr + (params == null ? "" : " " + params));
            traceLogger.warn("Monitor", String.valueOf(id), tr);
        }

        public void performance(PerformanceID id, Performance performance) {
            performance(String.valueOf(id), performance);
        }

        public void performance(PerformanceID id, Performance performance, Map<String, String> params) {
            append(LogCategory.CATEGORY_PERFORMANCE, id + " " + performance + " " + params);
        }

        public void performance(String type, Performance performance) {
            append(LogCategory.CATEGORY_PERFORMANCE, type + " " + performance);
        }

        public void footprint(String bizType, String tag, String subTag, String refId, String value, Map<String, String> params) {
            append(LogCategory.CATEGORY_FOOTPRINT, bizType + " " + tag + " " + subTag + " " + refId + " " + value + " " + params);
        }

        public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
            append("mtbiz", bizName + " " + subName + " " + failCode + " " + params);
        }

        public void apm(String type, String subType, Throwable tr, Map<String, String> params) {
            append("apm", type + " " + subType + " " + tr + " " + params);
        }

        public void setUploadSize(String category, int size) {
            synchronized (uploadSizes) {
                uploadSizes.put(category, size);
            }
        }
    };
    private static final BehavorLogger behavorLogger = new BehavorLogger() {
        public void event(String behaviourPro, Behavor behavor) {
            if (behaviourPro != null) {
                behavor.setBehaviourPro(behaviourPro);
            }
            append("userbehavor", "event " + behavor);
        }

        public void click(Behavor behavor) {
            append("userbehavor", "clicked " + behavor);
        }

        public void openPage(Behavor behavor) {
            append("userbehavor", "openPage " + behavor);
        }

        public void autoEvent(Behavor behavor) {
            append("autoevent", "auto " + behavor);
        }
    };

    private static void append(String category, String msg) {
        traceLogger.info("LoggerFactory", "[" + category + "] " + msg);
        logContext.appendLogEvent(new LogEvent(category, "", LogEvent.Level.INFO, msg));
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (logContext.getApplicationContext() != app) {
            logContext = new LogContext(app);
            processInfo = new ProcessInfo(app);
        }
    }

    public static TraceLogger getTraceLogger() { return traceLogger; }

    public static MonitorLogger getMonitorLogger() { return monitorLogger; }

    public static BehavorLogger getBehavorLogger() { return behavorLogger; }

    public static LogContext getLogContext() { return logContext; }

    public static ProcessInfo getProcessInfo() { return processInfo; }

    public static DeviceProperty getDeviceProperty() { return deviceProperty; }
}
