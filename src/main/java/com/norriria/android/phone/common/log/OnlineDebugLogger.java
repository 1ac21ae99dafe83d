/*
 * Lets chosen users or devices report their trace logs remotely. initOnLineDebugHook swaps the
 * framework LoggerFactory's static trace logger for an OnlineDebugLogger wrapping it. Every trace
 * call is still forwarded to the original and, while online debug is on, also appended to a shared
 * static buffer. The buffer is reported through the monitor logger as an exception once it passes
 * 4096 characters or when the user-leave broadcast arrives. Whether online debug is on comes from
 * the "online_debug" config, reread on each config-update broadcast.
 */
package com.norriria.android.phone.common.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.ut.device.UTDevice;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineDebugLogger implements TraceLogger {
    /**
     * Threshold in characters; a report fires on the first append that takes the buffer past it,
     * so a report can exceed it by one log line.
     */
    private static final int LOG_BUFFER_SIZE = 4096;
    /**
     * Application context, set by initOnLineDebugHook; updateOnLineDebugSwitch and setOnlineDebug
     * read it, so they depend on that call having run first.
     */
    private static Context context = null;
    /**
     * Sequence number shown in each report, starting at 0 and raised after each non-empty one.
     */
    private static int logNum = 0;
    private static boolean isOnlineDebug = false;
    /**
     * Shared by every instance and thread; StringBuffer makes single appends atomic.
     */
    private static StringBuffer logBuffer = new StringBuffer();
    private TraceLogger traceLogger;

    public OnlineDebugLogger(TraceLogger traceLogger) {
        this.traceLogger = traceLogger;
        Class<Hack> c = Hack.class;
    }

    /**
     * Each method follows the same pattern: append "tag:msg" (with the throwable's text) when
     * enabled, then always forward to the wrapped logger unchanged.
     */
    public void warn(String tag, String msg, Throwable throwable) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg + ":" + toString(throwable));
        }
        this.traceLogger.warn(tag, msg, throwable);
    }

    public void print(String tag, String msg) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg);
        }
        this.traceLogger.print(tag, msg);
    }

    public void print(String tag, Throwable throwable) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + toString(throwable));
        }
        this.traceLogger.print(tag, throwable);
    }

    public void info(String tag, String msg) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg);
        }
        this.traceLogger.info(tag, msg);
    }

    public void verbose(String tag, String msg) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg);
        }
        this.traceLogger.verbose(tag, msg);
    }

    public void debug(String tag, String msg) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg);
        }
        this.traceLogger.debug(tag, msg);
    }

    public void warn(String tag, String msg) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg);
        }
        this.traceLogger.warn(tag, msg);
    }

    public void warn(String tag, Throwable throwable) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + toString(throwable));
        }
        this.traceLogger.warn(tag, throwable);
    }

    public void error(String tag, String msg) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg);
        }
        this.traceLogger.error(tag, msg);
    }

    public void error(String tag, Throwable throwable) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + toString(throwable));
        }
        this.traceLogger.error(tag, throwable);
    }

    public void error(String tag, String msg, Throwable throwable) {
        if (isOnlineDebug) {
            appendLog(tag + ":" + msg + ":" + toString(throwable));
        }
        this.traceLogger.error(tag, msg, throwable);
    }

    private String toString(Throwable throwable) {
        String error = throwable.toString();
        for (int i = 0; i < throwable.getStackTrace().length; i++) {
            error = error + throwable.getStackTrace()[i] + "\n";
        }
        return error;
    }

    private void appendLog(String log) {
        if (isOnlineDebug) {
            logBuffer.append(log);
            // Reporting happens on the logging thread itself, inside the caller's log call.
            if (logBuffer.length() > LOG_BUFFER_SIZE) {
                reportDebugLog();
            }
        }
    }

    /**
     * Static synchronized, so concurrent flushes run one at a time; the inner lock on logBuffer
     * takes the text and empties the buffer in one step, so lines appended meanwhile go into the
     * next report.
     */
    private static synchronized void reportDebugLog() {
        String logContent;
        synchronized (logBuffer) {
            logContent = logBuffer.toString();
            logBuffer.setLength(0);
        }
        // An empty buffer, e.g. on user leave with nothing logged, sends nothing and leaves logNum
        // unchanged.
        if (!TextUtils.isEmpty(logContent)) {
            MonitorLogger monitorLogger = com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger();
            // E.g. the third report carries the message "[OnLineDebugLog:2]" followed by the
            // buffered text.
            RuntimeException e = new RuntimeException("[OnLineDebugLog:" + logNum + "]" + logContent);
            // The reported exception gets a single fixed frame instead of the stack of whichever
            // thread flushed.
            e.setStackTrace(new StackTraceElement[]{new StackTraceElement("OnlineDebugLogger", "reportDebugLog", "OnlineDebugLogger.java", 123)});
            monitorLogger.exception(ExceptionID.MONITORPOINT_BIZ_EXCEPTION, e);
            logNum++;
        }
    }

    private static void setOnlineDebug(boolean enabled) {
        isOnlineDebug = enabled;
        // in non-debuggable builds the app logger follows the online debug switch
        if (!AppUtils.isDebug(context)) {
            AndroidLogger.setSwitch(enabled);
        }
    }

    public static void initOnLineDebugHook(Context context) {
        TraceLogger originalLogger;
        try {
            OnlineDebugLogger.context = context.getApplicationContext();
            // wrap the framework's trace logger so its output can be buffered and reported
            Field traceLogger = com.alipay.mobile.common.logging.api.LoggerFactory.class.getDeclaredField("traceLogger");
            traceLogger.setAccessible(true);
            // The original logger is read before the field is replaced and becomes the delegate
            // every wrapper method forwards to; any reflection failure is rethrown unchecked
            // before the receivers are registered.
            originalLogger = (TraceLogger) traceLogger.get(null);
            traceLogger.set(null, new OnlineDebugLogger(originalLogger));
        } catch (Exception e) {
            throw new RuntimeException("Hook OnLineDebugLogger Error", e);
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            {
                Class<Hack> c = Hack.class;
            }

            public void onReceive(Context context, Intent intent) {
                // Re-evaluates the switch whenever the config service announces an update.
                OnlineDebugLogger.updateOnLineDebugSwitch();
            }
        }, new IntentFilter("com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE"));
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            {
                Class<Hack> c = Hack.class;
            }

            public void onReceive(Context context, Intent intent) {
                // Flushes whatever is buffered when the user leaves an activity, even if it is
                // under the size threshold.
                OnlineDebugLogger.reportDebugLog();
            }
        }, new IntentFilter("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERLEAVE"));
        // Sets the initial state from the current config rather than waiting for the first
        // broadcast.
        updateOnLineDebugSwitch();
    }

    private static void updateOnLineDebugSwitch() {
        Log.d("OnLineDebug", "OnLineDebug updateOnLineDebugSwitch");
        // Missing or empty config turns online debug off; so does unparsable JSON, through the
        // catch below.
        String config = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("online_debug");
        if (TextUtils.isEmpty(config)) {
            setOnlineDebug(false);
            return;
        }
        try {
            JSONObject configJson = new JSONObject(config);
            String roleId = ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).getAccountInfo().getRoleId();
            String deviceId = UTDevice.getUtdid(context);
            // Enabled when either list contains the value; e.g. {"logOutByRoleId":["42"]} turns it
            // on for role 42 on any device, while a missing list counts as no match.
            if (arrayContains(configJson.optJSONArray("logOutByRoleId"), roleId) || arrayContains(configJson.optJSONArray("logOutByDevice"), deviceId)) {
                setOnlineDebug(true);
            } else {
                setOnlineDebug(false);
            }
        } catch (Exception e) {
            setOnlineDebug(false);
        }
    }

    private static boolean arrayContains(JSONArray array, String value) {
        // An empty value never matches, so a user with no role ID is never selected by the role
        // list; array entries are compared as strings via optString.
        if (TextUtils.isEmpty(value) || array == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
