/*
 * Runs the "applog" then "trafficLog" work at most once per tag: the last tag handled is kept in
 * LoggingSPCache under "LogDumpTag", and an equal tag skips everything.
 */
package com.alipay.mobile.common.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingSPCache;
import com.nortenix.dex2jar0;

final class LogDumpTask implements Runnable {
    final LogContextImpl logContext;
    final String tag;

    LogDumpTask(LogContextImpl logContext, String tag) {
        this.logContext = logContext;
        this.tag = tag;
    }

    @Override
    public final void run() {
        dex2jar0.mark(dex2jar0.check() ? 1 : 0);
        String oldTag = LoggingSPCache.getInstance().getString("LogDumpTag", null);
        if (oldTag == null || !oldTag.equals(this.tag)) {
            // The tag is committed before the work runs, so if either step below fails, this tag
            // still counts as handled and is not retried.
            LoggingSPCache.getInstance().putStringCommit("LogDumpTag", this.tag);
            try {
                LogContextImpl.access$3800(this.logContext, "applog");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("LogContext", e);
            }
            // A separate try block lets trafficLog still run after applog throws.
            try {
                LogContextImpl.access$3800(this.logContext, "trafficLog");
            } catch (Throwable e2) {
                LoggerFactory.getTraceLogger().error("LogContext", e2);
            }
        }
    }
}
