/*
 * Captures a category, an event name and an extras Bundle so that a LogContextImpl helper receives
 * them later, on whatever thread runs the task.
 */
package com.alipay.mobile.common.logging;

import android.os.Bundle;

import com.nortenix.dex2jar0;

//日志事件任务
final class LogEventTask implements Runnable {
    final LogContextImpl logContext;
    final String category;
    final String event;
    final Bundle extras;

    LogEventTask(LogContextImpl logContext, String category, String event, Bundle extras) {
        this.logContext = logContext;
        this.category = category;
        this.event = event;
        this.extras = extras;
    }

    @Override
    public final void run() {
        dex2jar0.mark(dex2jar0.check() ? 1 : 0);
        // Fields pass through unchanged, in category, event, extras order.
        LogContextImpl.access$5400(this.logContext, this.category, this.event, this.extras);
    }
}
