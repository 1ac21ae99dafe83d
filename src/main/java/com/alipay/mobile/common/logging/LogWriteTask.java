/*
 * Wraps one log write as a Runnable: the constructor captures the context, log type, message and
 * extras, and run() hands them unchanged to LogContextImpl.writeLog.
 */
package com.alipay.mobile.common.logging;

import android.os.Bundle;

import com.norriria.android.hotspot.Hack;

/**
 * The log message task
 *
 */
final class LogWriteTask implements Runnable {
    final LogContextImpl logContext;
    final String type;
    final String message;
    final Bundle extras;

    LogWriteTask(LogContextImpl logContext, String type, String message, Bundle extras) {
        this.logContext = logContext;
        this.type = type;
        this.message = message;
        this.extras = extras;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        // writeLog is static, so the captured context goes in explicitly as the first argument.
        LogContextImpl.writeLog(logContext, type,
                this.message, this.extras);
    }

}
