// Stand-in for the mPaaS logging SDK's LoggingUtil (outside code): the formatting and process helpers
// that the monitor code calls.
package com.alipay.mobile.common.logging.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LoggingUtil {

    /** Turns a parameter key and value into what is written; a null value drops the entry. */
    public interface FillBufferHandler {
        Object handleKey(Object key);

        Object handleValue(Object value);
    }

    /** Appends "key=value" pairs joined by '^' (after a '^' when the buffer is not empty). */
    public static void fillBufferWithParams(StringBuilder buffer, Map<String, String> params, FillBufferHandler handler) {
        if (buffer == null || params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Object value = handler == null ? entry.getValue() : handler.handleValue(entry.getValue());
            if (value == null) {
                continue;
            }
            if (buffer.length() > 0) {
                buffer.append('^');
            }
            buffer.append(handler == null ? entry.getKey() : handler.handleKey(entry.getKey())).append('=').append(value);
        }
    }

    /** 3723004 ms gives "01:02:03.004"; a negative span keeps its sign. */
    public static String formatTimespanToHHmmssSSS(long timespan) {
        String sign = timespan < 0 ? "-" : "";
        long t = Math.abs(timespan);
        return sign + String.format(Locale.US, "%02d:%02d:%02d.%03d", t / 3600000, t / 60000 % 60, t / 1000 % 60, t % 1000);
    }

    public static String throwableToString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String concatArray(String separator, Object... items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; items != null && i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }

    /** Whether the app's main process (named as the package) is running. */
    public static boolean isWalletProcessRuning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** The launch reason is not known to this stand-in: never by the launcher icon. */
    public static boolean isProcessStartByClickLauncherIcon() {
        return false;
    }
}
